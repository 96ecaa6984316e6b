/*
 * Maps the chatbot module's three layouts to their binding classes. getDataBinder turns a layout
 * resource id into a small local index through INTERNAL_LAYOUT_ID_LOOKUP. It then requires the
 * root view's tag to read "layout/<name>_0" and builds the matching binding. getLayoutId goes the
 * other way, from such a tag back to the resource id, through ChatbotLayoutTagMap.
 * collectDependencies hands back two further mappers for ids this class does not own.
 */
package com.garnodex.chatbot;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnodex.chatbot.databinding.ChatbotMessageQueryBinding;
import com.garnodex.chatbot.databinding.ChatbotTextResponseBinding;
import com.garnodex.chatbot.databinding.FragmentChatbotBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 stays
   * free to mean a layout this mapper does not own.
   */
  private static final int LAYOUT_CHATBOTMESSAGEQUERY = 1;

  private static final int LAYOUT_CHATBOTTEXTRESPONSE = 2;

  private static final int LAYOUT_FRAGMENTCHATBOT = 3;

  /**
   * Sized for the three entries put in the static block below; it is filled once at class load and
   * only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_message_query, LAYOUT_CHATBOTMESSAGEQUERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chatbot_text_response, LAYOUT_CHATBOTTEXTRESPONSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chatbot, LAYOUT_FRAGMENTCHATBOT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.chatbot_text_response yields 2 and reaches the
    // LAYOUT_CHATBOTTEXTRESPONSE case, while an id from another module yields 0 and falls through
    // to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a layout this mapper owns, a root view with no tag is treated as an error rather than
      // a miss, so it throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CHATBOTMESSAGEQUERY: {
          // A tag that is present but different, such as one ending in _1, throws
          // IllegalArgumentException that carries the received value.
          if ("layout/chatbot_message_query_0".equals(tag)) {
            return new ChatbotMessageQueryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chatbot_message_query is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATBOTTEXTRESPONSE: {
          if ("layout/chatbot_text_response_0".equals(tag)) {
            return new ChatbotTextResponseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chatbot_text_response is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATBOT: {
          if ("layout/fragment_chatbot_0".equals(tag)) {
            return new FragmentChatbotBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chatbot is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before the lookup; past it, the only other outcome is the
    // RuntimeException for an untagged first view of a mapped layout, and null is returned in
    // every remaining case.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null or unknown tag; "layout/fragment_chatbot_0" gives
    // R.layout.fragment_chatbot, while "layout/fragment_chatbot_1" gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = ChatbotLayoutTagMap.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list and new mapper instances; capacity 2 matches the two entries
    // added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.garnodex.presentation.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the tag-to-id map in its own class so its static block runs only when getLayoutId first
   * reads sKeys; its keys are the same strings getDataBinder compares tags against.
   */
  private static class ChatbotLayoutTagMap {

    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/chatbot_message_query_0", R.layout.chatbot_message_query);
      sKeys.put("layout/chatbot_text_response_0", R.layout.chatbot_text_response);
      sKeys.put("layout/fragment_chatbot_0", R.layout.fragment_chatbot);
    }
  }
}
