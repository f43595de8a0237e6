/*
 * Picks the data binding class to build for an inflated layout, following the androidx data
 * binding mapper contract. A layout resource id is first turned into a local index from 1 to 25
 * through layoutIds. getDataBinder then switches on that index, checks the root view's tag against
 * the expected "layout/<name>_0" string and constructs the matching binding. getLayoutId goes the
 * other way, from tag string to resource id, through InnerLayoutIdLookup, and convertBrIdToString
 * turns binding variable ids into names through InnerBrLookup. The tables are static and filled
 * once in class initialisers, so a layout added to one table must also be added to the other table
 * and to the switch.
 */
package com.dramelin.ugotoru;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ControlPanelBindingImpl;
import app.databinding.FeedbackInfoBindingImpl;
import app.databinding.PlayerBinding;
import app.databinding.PlayerBinding2;
import app.databinding.PlayerScreenBinding2;
import app.databinding.TutorialPagerBinding;
import app.databinding.WebPageBinding;
import app.databinding.PlayerPanelBinding;
import app.databinding.PlayerControlsLandBinding;
import app.databinding.PlayerControlsBinding;
import app.databinding.PlayerDetailsBinding;
import app.databinding.ThumbnailScrubBinding;
import app.databinding.AdOverlayBinding;
import app.databinding.FilterSortBindingImpl;
import app.databinding.PointsDialogBindingImpl;
import app.databinding.PromptDialogBinding;
import app.databinding.AdPointsBinding;
import app.databinding.TagEditBinding;
import app.databinding.ImageDetailBinding;
import app.databinding.RecyclerContainerBinding;
import app.databinding.CompareDetailBinding;
import app.databinding.SettingsBinding;
import app.databinding.VideoListBinding;
import app.databinding.ItemVideoBinding;
import app.databinding.ScrubItemBinding;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every method reads only the static tables, so one instance can serve
 * any number of calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the local index used by the switch below.
  public static final SparseIntArray layoutIds = new SparseIntArray(25);

  static {
    // Each index here must equal the case label in getDataBinder that builds the binding for the
    // same layout. For example, dialog_tags is put at 18, and case 18 constructs TagEditBinding.
    layoutIds.put(R.layout.activity_feedback, 1);
    layoutIds.put(R.layout.activity_main, 2);
    layoutIds.put(R.layout.activity_mirror, 3);
    layoutIds.put(R.layout.activity_player, 4);
    layoutIds.put(R.layout.activity_thumbnail_editor, 5);
    layoutIds.put(R.layout.activity_walkthrough, 6);
    layoutIds.put(R.layout.activity_web_view, 7);
    layoutIds.put(R.layout.controlbar_capture, 8);
    layoutIds.put(R.layout.controlbar_left, 9);
    layoutIds.put(R.layout.controlbar_right, 10);
    layoutIds.put(R.layout.controlbar_scaling, 11);
    layoutIds.put(R.layout.controlbar_top, 12);
    layoutIds.put(R.layout.dialog_ad, 13);
    layoutIds.put(R.layout.dialog_filter_sort, 14);
    layoutIds.put(R.layout.dialog_point, 15);
    layoutIds.put(R.layout.dialog_purchase, 16);
    layoutIds.put(R.layout.dialog_status, 17);
    layoutIds.put(R.layout.dialog_tags, 18);
    layoutIds.put(R.layout.dialog_video_properties, 19);
    layoutIds.put(R.layout.fragment_home, 20);
    layoutIds.put(R.layout.fragment_library, 21);
    layoutIds.put(R.layout.fragment_settings, 22);
    layoutIds.put(R.layout.fragment_videos, 23);
    layoutIds.put(R.layout.fragment_walkthrough, 24);
    layoutIds.put(R.layout.player_button, 25);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its single entry, the base adapters mapper, which the data binding
    // framework also consults alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids come back as 0 here rather than throwing, which is what the check below relies
    // on.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the tag of the view passed in is read, so the caller must pass the tagged root of the
      // inflated layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The comparison uses the exact string, so a tag with another suffix, such as
          // "layout/activity_feedback_1", fails here and reaches the throw below.
          if ("layout/activity_feedback_0".equals(tag)) {
            return new FeedbackInfoBindingImpl(component, view);
          }
          // Every case follows this shape: return on a match, otherwise throw with the received
          // tag in the message.
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ControlPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_mirror_0".equals(tag)) {
            return new PlayerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mirror is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_player_0".equals(tag)) {
            return new PlayerBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_thumbnail_editor_0".equals(tag)) {
            return new PlayerScreenBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_thumbnail_editor is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_walkthrough_0".equals(tag)) {
            return new TutorialPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_walkthrough is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_web_view_0".equals(tag)) {
            return new WebPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/controlbar_capture_0".equals(tag)) {
            return new PlayerPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for controlbar_capture is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/controlbar_left_0".equals(tag)) {
            return new PlayerControlsLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for controlbar_left is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/controlbar_right_0".equals(tag)) {
            return new PlayerControlsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for controlbar_right is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/controlbar_scaling_0".equals(tag)) {
            return new PlayerDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for controlbar_scaling is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/controlbar_top_0".equals(tag)) {
            return new ThumbnailScrubBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for controlbar_top is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/dialog_ad_0".equals(tag)) {
            return new AdOverlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ad is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/dialog_filter_sort_0".equals(tag)) {
            return new FilterSortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_filter_sort is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/dialog_point_0".equals(tag)) {
            return new PointsDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_point is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/dialog_purchase_0".equals(tag)) {
            return new PromptDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_purchase is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/dialog_status_0".equals(tag)) {
            return new AdPointsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_status is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/dialog_tags_0".equals(tag)) {
            return new TagEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_tags is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/dialog_video_properties_0".equals(tag)) {
            return new ImageDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_video_properties is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new RecyclerContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_library_0".equals(tag)) {
            return new CompareDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new SettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_videos_0".equals(tag)) {
            return new VideoListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_videos is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_walkthrough_0".equals(tag)) {
            return new ItemVideoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_walkthrough is invalid. Received: " + tag);
        }
        // The highest index put into layoutIds, so the switch covers every value that the check
        // above lets through.
        case  25: {
          if ("layout/player_button_0".equals(tag)) {
            return new ScrubItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for player_button is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is 0, meaning layoutId was never put into layoutIds.
    // Each index from 1 to 25 either returns or throws inside the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any table lookup, so views[0] below is always
    // present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null for all inputs,
    // known layouts included.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A result of 0 means that no layout of this mapper has the tag, both for null and for an
    // unlisted string.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/dialog_tags_0" gives R.layout.dialog_tags, and passing that id to
    // getDataBinder maps it to index 18 and builds TagEditBinding.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // tmpVal is tested before unboxing, because unboxing a null Integer throws a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id other than the three registered, so callers receive
    // null rather than an exception.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Its table is built when convertBrIdToString first reads sKeys, under the JVM's
   * class-initialisation rules, which run the static block once even with concurrent callers.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // The values are the plain variable names for each BR id, so the reverse lookup needs no
      // string work at call time.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.state, "state");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Initialised lazily in the same way, on the first getLayoutId call that reaches sKeys.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // The keys are the same tag strings that getDataBinder compares against. A tag changed in
      // one place must change in the other, or getLayoutId and getDataBinder will disagree about
      // which layout a view belongs to.
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_mirror_0", R.layout.activity_mirror);
      sKeys.put("layout/activity_player_0", R.layout.activity_player);
      sKeys.put("layout/activity_thumbnail_editor_0", R.layout.activity_thumbnail_editor);
      sKeys.put("layout/activity_walkthrough_0", R.layout.activity_walkthrough);
      sKeys.put("layout/activity_web_view_0", R.layout.activity_web_view);
      sKeys.put("layout/controlbar_capture_0", R.layout.controlbar_capture);
      sKeys.put("layout/controlbar_left_0", R.layout.controlbar_left);
      sKeys.put("layout/controlbar_right_0", R.layout.controlbar_right);
      sKeys.put("layout/controlbar_scaling_0", R.layout.controlbar_scaling);
      sKeys.put("layout/controlbar_top_0", R.layout.controlbar_top);
      sKeys.put("layout/dialog_ad_0", R.layout.dialog_ad);
      sKeys.put("layout/dialog_filter_sort_0", R.layout.dialog_filter_sort);
      sKeys.put("layout/dialog_point_0", R.layout.dialog_point);
      sKeys.put("layout/dialog_purchase_0", R.layout.dialog_purchase);
      sKeys.put("layout/dialog_status_0", R.layout.dialog_status);
      sKeys.put("layout/dialog_tags_0", R.layout.dialog_tags);
      sKeys.put("layout/dialog_video_properties_0", R.layout.dialog_video_properties);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_library_0", R.layout.fragment_library);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_videos_0", R.layout.fragment_videos);
      sKeys.put("layout/fragment_walkthrough_0", R.layout.fragment_walkthrough);
      // The 25 entries here mirror the 25 entries in layoutIds, one per layout, so every tag that
      // getLayoutId resolves also has an index in getDataBinder.
      sKeys.put("layout/player_button_0", R.layout.player_button);
    }
  }
}
