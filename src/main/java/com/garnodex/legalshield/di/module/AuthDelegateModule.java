/*
 * Dagger binding that makes HubAuthDelegate the AuthDelegate given to anything in the graph that
 * asks for one.
 */
package com.garnodex.legalshield.di.module;

import com.garnodex.auth.delegate.AuthDelegate;
import com.garnodex.legalshield.HubAuthDelegate;

import dagger.Binds;
import dagger.Module;

/** The app's answer to a loaded account (AuthDelegate). */
@Module
public abstract class AuthDelegateModule {
    @Binds
    abstract AuthDelegate authDelegate(HubAuthDelegate delegate);
}
