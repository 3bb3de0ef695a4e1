/*
 * Connects SettingFragment's view fields and click methods to the views found in a layout, and
 * returns an object that later undoes those connections. bind looks up each id through the Finder,
 * casts the view and stores it in the fragment's field. For ids tied to a method, it also stores
 * the view in the unbinder and sets a click listener that calls that fragment method.
 * InnerUnbinder holds the fragment and those views; its unbind clears the fields and listeners
 * once and then drops the fragment, so bind must come first and unbind may run only once.
 */
package com.garretro.gnews.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garretro.gnews.R;

/**
 * The bound on T lets one binder serve SettingFragment and any subclass, since every field and
 * method it touches is declared on SettingFragment.
 */
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ViewBinder<T> {
  /**
   * source is the object the Finder searches for ids. Each description string names the field or
   * method, so a missing or wrongly typed view can be reported against that member.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field takes two steps: findRequiredView fails if the id is absent, and castView checks
    // the view against the field's declared type.
    view = finder.findRequiredView(source, R.id.language, "field 'languageSpinner'");
    target.languageSpinner = finder.castView(view, R.id.language, "field 'languageSpinner'");
    view = finder.findRequiredView(source, R.id.country, "field 'countrySpinner'");
    target.countrySpinner = finder.castView(view, R.id.country, "field 'countrySpinner'");
    view = finder.findRequiredView(source, R.id.fullname, "field 'fullnameTextView'");
    target.fullnameTextView = finder.castView(view, R.id.fullname, "field 'fullnameTextView'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailTextView'");
    target.emailTextView = finder.castView(view, R.id.email, "field 'emailTextView'");
    view = finder.findRequiredView(source, R.id.username, "field 'usernameTextView'");
    target.usernameTextView = finder.castView(view, R.id.username, "field 'usernameTextView'");
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    // These four ids carry both a field and a click method, so the view is assigned to the field
    // and also given a listener.
    view = finder.findRequiredView(source, R.id.send_us_suggestions, "field 'suggestions' and method 'sendSuggestions'");
    target.suggestions = finder.castView(view, R.id.send_us_suggestions, "field 'suggestions'");
    // Kept in the unbinder so that unbind can clear the listener; views bound only to a method
    // have no target field to reach them through.
    unbinder.sendSuggestionsView = view;
    // The debouncing listener filters rapid repeat taps, so each tap calls sendSuggestions at most
    // once; doClick ignores the clicked view and always calls the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendSuggestions();
      }
    });
    view = finder.findRequiredView(source, R.id.report_a_problem, "field 'reportProblems' and method 'reportProblems'");
    target.reportProblems = finder.castView(view, R.id.report_a_problem, "field 'reportProblems'");
    unbinder.reportProblemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reportProblems();
      }
    });
    view = finder.findRequiredView(source, R.id.spread_the_love, "field 'spreadLove' and method 'spreadLove'");
    target.spreadLove = finder.castView(view, R.id.spread_the_love, "field 'spreadLove'");
    unbinder.spreadLoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.spreadLove();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_us, "field 'rateUs' and method 'rateUs'");
    target.rateUs = finder.castView(view, R.id.rate_us, "field 'rateUs'");
    unbinder.rateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rateUs();
      }
    });
    // The last five ids have no field on the fragment, so the unbinder's field is the only
    // reference through which their listeners can later be removed.
    view = finder.findRequiredView(source, R.id.logout, "method 'logout'");
    unbinder.logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_policy, "method 'privacyPolicy'");
    unbinder.privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.privacyPolicy();
      }
    });
    view = finder.findRequiredView(source, R.id.terms_of_service, "method 'termOfService'");
    unbinder.termOfServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.termOfService();
      }
    });
    view = finder.findRequiredView(source, R.id.about, "method 'about'");
    unbinder.aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.about();
      }
    });
    view = finder.findRequiredView(source, R.id.follow_gnews, "method 'followGnews'");
    unbinder.followGnewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.followGnews();
      }
    });
    // The caller must keep this unbinder, because it is the only way to clear the bindings made
    // above.
    return unbinder;
  }

  /**
   * Kept protected so that a binder for a subclass can return its own InnerUnbinder that extends
   * unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingFragment> implements Unbinder {
    /**
     * Set to null after the first unbind and used as the already-cleared flag.
     */
    private T target;

    View sendSuggestionsView;

    View reportProblemsView;

    View spreadLoveView;

    View rateUsView;

    View logoutView;

    View privacyPolicyView;

    View termOfServiceView;

    View aboutView;

    View followGnewsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Being final, this method always runs the check and the nulling. A second call throws instead
     * of touching the fragment again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind assigned and removes all nine click listeners through the stored
     * views, so a view that outlives the fragment can no longer call into it.
     */
    protected void unbind(T target) {
      target.languageSpinner = null;
      target.countrySpinner = null;
      target.fullnameTextView = null;
      target.emailTextView = null;
      target.usernameTextView = null;
      target.thumbnail = null;
      sendSuggestionsView.setOnClickListener(null);
      target.suggestions = null;
      reportProblemsView.setOnClickListener(null);
      target.reportProblems = null;
      spreadLoveView.setOnClickListener(null);
      target.spreadLove = null;
      rateUsView.setOnClickListener(null);
      target.rateUs = null;
      logoutView.setOnClickListener(null);
      privacyPolicyView.setOnClickListener(null);
      termOfServiceView.setOnClickListener(null);
      aboutView.setOnClickListener(null);
      followGnewsView.setOnClickListener(null);
    }
  }
}
