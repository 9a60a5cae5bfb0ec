/*
 * Connects MainFragment's view fields and click handlers to the views of its inflated layout
 * through Butter Knife. bind looks up each layout id in source with the Finder, stores the view in
 * the matching field of the target, and attaches a debouncing click listener that calls a method
 * on the target. unbind clears every field that bind assigned. bind must run before the fragment
 * touches any of these fields. After unbind, every view field on the target is null again.
 */
package com.pingan.caiku.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

/**
 * Butter Knife finds this class by the target type's name plus the $$ViewBinder suffix and uses it
 * as the ButterKnife.ViewBinder for MainFragment. The type parameter lets a subclass of
 * MainFragment reuse the same binder.
 */
public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * target is final because each anonymous listener below captures it. Each listener therefore
     * holds a reference to the fragment for as long as its view keeps that listener.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local View is reused for every lookup, so each listener must be attached right
        // after its own findRequiredView. Attaching it later would put it on whatever view was
        // looked up last.
        View view;
        // findRequiredView throws if the id is missing from source, and the quoted description
        // goes into that error message. One absent id in the layout therefore stops binding before
        // any later fields are set.
        view = finder.findRequiredView(source, R.id.image_show, "field 'up_down_image'");
        // castView casts the found view to the declared type of up_down_image. A layout element of
        // the wrong type fails here, with the same description in the error.
        target.up_down_image = finder.castView(view, R.id.image_show, "field 'up_down_image'");
        view = finder.findRequiredView(source, R.id.vice_layout, "field 'viceLayout'");
        target.viceLayout = finder.castView(view, R.id.vice_layout, "field 'viceLayout'");
        view = finder.findRequiredView(source, R.id.show_item, "field 'ivShowItem'");
        target.ivShowItem = finder.castView(view, R.id.show_item, "field 'ivShowItem'");
        view = finder.findRequiredView(source, R.id.linear_main_up_down, "field 'linear_main_up_down'");
        target.linear_main_up_down = finder.castView(view, R.id.linear_main_up_down, "field 'linear_main_up_down'");
        view = finder.findRequiredView(source, R.id.main_title_layout, "field 'main_title_layout'");
        target.main_title_layout = finder.castView(view, R.id.main_title_layout, "field 'main_title_layout'");
        view = finder.findRequiredView(source, R.id.notice_manager, "field 'notice_manager'");
        target.notice_manager = finder.castView(view, R.id.notice_manager, "field 'notice_manager'");
        // When one id feeds both a field and a click handler, the description names both, so a
        // missing view reports what each depended on.
        view = finder.findRequiredView(source, R.id.home_ads, "field 'tittle' and method 'showAdv'");
        target.tittle = finder.castView(view, R.id.home_ads, "field 'tittle'");
        // DebouncingOnClickListener drops a second click that arrives before its re-enable runs on
        // the main thread. This keeps a quick double tap from calling the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // showAdv is the target of three views: home_ads here, notice_content, and
                // notice_tv further down. Changing its behavior affects all three.
                target.showAdv();
            }
        });
        view = finder.findRequiredView(source, R.id.notice_content, "field 'notice_content' and method 'showAdv'");
        target.notice_content = finder.castView(view, R.id.notice_content, "field 'notice_content'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAdv();
            }
        });
        // home_l1 and home_l2 are the two tappable blocks. Their handlers are goToPlane and
        // goToHotel, which are separate from the onPlaneClick and onHotelClick handlers bound to
        // tv_plane and tv_hotel.
        view = finder.findRequiredView(source, R.id.home_l1, "field 'home_l1' and method 'goToPlane'");
        target.home_l1 = finder.castView(view, R.id.home_l1, "field 'home_l1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToPlane();
            }
        });
        // home_router_more is both stored and made clickable, and a click calls onMyTransaction.
        view = finder.findRequiredView(source, R.id.home_router_more, "field 'home_router_more' and method 'onMyTransaction'");
        target.home_router_more = finder.castView(view, R.id.home_router_more, "field 'home_router_more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyTransaction();
            }
        });
        // The views from airWays through depAirPortName are stored only, with no listener. The
        // fragment fills them in itself.
        view = finder.findRequiredView(source, R.id.airWays, "field 'airWays'");
        target.airWays = finder.castView(view, R.id.airWays, "field 'airWays'");
        view = finder.findRequiredView(source, R.id.arrDate, "field 'arrDate'");
        target.arrDate = finder.castView(view, R.id.arrDate, "field 'arrDate'");
        view = finder.findRequiredView(source, R.id.arrTime, "field 'arrTime'");
        target.arrTime = finder.castView(view, R.id.arrTime, "field 'arrTime'");
        view = finder.findRequiredView(source, R.id.arrAirPortName, "field 'arrAirPortName'");
        target.arrAirPortName = finder.castView(view, R.id.arrAirPortName, "field 'arrAirPortName'");
        view = finder.findRequiredView(source, R.id.depDate, "field 'depDate'");
        target.depDate = finder.castView(view, R.id.depDate, "field 'depDate'");
        view = finder.findRequiredView(source, R.id.depTime, "field 'depTime'");
        target.depTime = finder.castView(view, R.id.depTime, "field 'depTime'");
        view = finder.findRequiredView(source, R.id.depAirPortName, "field 'depAirPortName'");
        target.depAirPortName = finder.castView(view, R.id.depAirPortName, "field 'depAirPortName'");
        // This block follows the same order as the others: look up the view, cast and store it,
        // then attach the listener to the same local view.
        view = finder.findRequiredView(source, R.id.home_l2, "field 'home_l2' and method 'goToHotel'");
        target.home_l2 = finder.castView(view, R.id.home_l2, "field 'home_l2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToHotel();
            }
        });
        view = finder.findRequiredView(source, R.id.devider2, "field 'devider2'");
        // devider2 is stored as the raw View with no castView. The assignment compiles against the
        // local View, so the field accepts any view type.
        target.devider2 = view;
        view = finder.findRequiredView(source, R.id.hotelName, "field 'hotelName'");
        target.hotelName = finder.castView(view, R.id.hotelName, "field 'hotelName'");
        view = finder.findRequiredView(source, R.id.preInTime, "field 'preInTime'");
        target.preInTime = finder.castView(view, R.id.preInTime, "field 'preInTime'");
        view = finder.findRequiredView(source, R.id.preInWeekday, "field 'preInWeekday'");
        target.preInWeekday = finder.castView(view, R.id.preInWeekday, "field 'preInWeekday'");
        view = finder.findRequiredView(source, R.id.preLeaveTime, "field 'preLeaveTime'");
        target.preLeaveTime = finder.castView(view, R.id.preLeaveTime, "field 'preLeaveTime'");
        view = finder.findRequiredView(source, R.id.preLeaveWeekday, "field 'preLeaveWeekday'");
        target.preLeaveWeekday = finder.castView(view, R.id.preLeaveWeekday, "field 'preLeaveWeekday'");
        view = finder.findRequiredView(source, R.id.airTickets, "field 'airTickets'");
        target.airTickets = finder.castView(view, R.id.airTickets, "field 'airTickets'");
        view = finder.findRequiredView(source, R.id.hotelTickets, "field 'hotelTickets'");
        target.hotelTickets = finder.castView(view, R.id.hotelTickets, "field 'hotelTickets'");
        // cab_manager is stored, and a click calls goToCab.
        view = finder.findRequiredView(source, R.id.cab_manager, "field 'cab_manager' and method 'goToCab'");
        target.cab_manager = finder.castView(view, R.id.cab_manager, "field 'cab_manager'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToCab();
            }
        });
        // home_image_advert, route_manager and attorney_layout are stored without a listener.
        view = finder.findRequiredView(source, R.id.home_image_advert, "field 'home_image_advert'");
        target.home_image_advert = finder.castView(view, R.id.home_image_advert, "field 'home_image_advert'");
        view = finder.findRequiredView(source, R.id.route_manager, "field 'route_manager'");
        target.route_manager = finder.castView(view, R.id.route_manager, "field 'route_manager'");
        view = finder.findRequiredView(source, R.id.attorney_layout, "field 'attorney_layout'");
        target.attorney_layout = finder.castView(view, R.id.attorney_layout, "field 'attorney_layout'");
        // onApplicationDtoClick is reached from two views: this count view and
        // applicationDtoCountLink further down.
        view = finder.findRequiredView(source, R.id.applicationDtoCount, "field 'applicationDtoCount' and method 'onApplicationDtoClick'");
        target.applicationDtoCount = finder.castView(view, R.id.applicationDtoCount, "field 'applicationDtoCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApplicationDtoClick();
            }
        });
        // onApproveDtoClick is likewise shared with approveDtoCountLink. A tap on either view runs
        // the same method.
        view = finder.findRequiredView(source, R.id.approveDtoCount, "field 'approveDtoCount' and method 'onApproveDtoClick'");
        target.approveDtoCount = finder.castView(view, R.id.approveDtoCount, "field 'approveDtoCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApproveDtoClick();
            }
        });
        view = finder.findRequiredView(source, R.id.approveDtoCount_layout, "field 'approveDtoCount_layout'");
        target.approveDtoCount_layout = finder.castView(view, R.id.approveDtoCount_layout, "field 'approveDtoCount_layout'");
        // The method name onxpenseDtoClick must match the fragment's method exactly as spelled. It
        // is also called from expenseDtoCountLink.
        view = finder.findRequiredView(source, R.id.expenseDtoCount, "field 'expenseDtoCount' and method 'onxpenseDtoClick'");
        target.expenseDtoCount = finder.castView(view, R.id.expenseDtoCount, "field 'expenseDtoCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onxpenseDtoClick();
            }
        });
        view = finder.findRequiredView(source, R.id.approveDtoCount_layout_divider, "field 'approveDtoCount_layout_divider'");
        // approveDtoCount_layout_divider is assigned without a cast, in the same way as devider2.
        target.approveDtoCount_layout_divider = view;
        // The app bar, collapsing toolbar and toolbar are stored only, so any scroll or collapse
        // behavior is set up elsewhere on the fragment.
        view = finder.findRequiredView(source, R.id.appbar_layout, "field 'appbar_layout'");
        target.appbar_layout = finder.castView(view, R.id.appbar_layout, "field 'appbar_layout'");
        view = finder.findRequiredView(source, R.id.appbar_collapsing_toolbar, "field 'appbar_collapsing_toolbar'");
        target.appbar_collapsing_toolbar = finder.castView(view, R.id.appbar_collapsing_toolbar, "field 'appbar_collapsing_toolbar'");
        view = finder.findRequiredView(source, R.id.main_toolbar, "field 'main_toolbar'");
        target.main_toolbar = finder.castView(view, R.id.main_toolbar, "field 'main_toolbar'");
        // tv_plane and tv_hotel are each stored and given their own handler, onPlaneClick and
        // onHotelClick.
        view = finder.findRequiredView(source, R.id.tv_plane, "field 'tv_plane' and method 'onPlaneClick'");
        target.tv_plane = finder.castView(view, R.id.tv_plane, "field 'tv_plane'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlaneClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_hotel, "field 'tv_hotel' and method 'onHotelClick'");
        target.tv_hotel = finder.castView(view, R.id.tv_hotel, "field 'tv_hotel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHotelClick();
            }
        });
        // From this point on, views are looked up only to receive a listener. No field keeps them,
        // so the descriptions mention only the method, and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.notice_tv, "method 'showAdv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAdv();
            }
        });
        // Each of these action views maps to one method on the target. Apart from the three link
        // views below, no other view here shares those methods.
        view = finder.findRequiredView(source, R.id.apply_reimbursement_tv, "method 'onApplyReimbursement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApplyReimbursement();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_begin_apply, "method 'onBeginApplyClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBeginApplyClick();
            }
        });
        view = finder.findRequiredView(source, R.id.apply_loan_tv, "method 'onBeginApplyLoanClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBeginApplyLoanClick();
            }
        });
        view = finder.findRequiredView(source, R.id.use_car_tv, "method 'onBeginUseCarClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBeginUseCarClick();
            }
        });
        // expenseDtoCountLink gives onxpenseDtoClick a second tap area besides expenseDtoCount.
        view = finder.findRequiredView(source, R.id.expenseDtoCountLink, "method 'onxpenseDtoClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onxpenseDtoClick();
            }
        });
        // applicationDtoCountLink is the second tap area for onApplicationDtoClick.
        view = finder.findRequiredView(source, R.id.applicationDtoCountLink, "method 'onApplicationDtoClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApplicationDtoClick();
            }
        });
        // approveDtoCountLink is the second tap area for onApproveDtoClick.
        view = finder.findRequiredView(source, R.id.approveDtoCountLink, "method 'onApproveDtoClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApproveDtoClick();
            }
        });
        // takeNote is the last binding. Because lookups run in order, a missing take_note_tv
        // throws only after every earlier field has already been set.
        view = finder.findRequiredView(source, R.id.take_note_tv, "method 'takeNote'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takeNote();
            }
        });
    }

    /**
     * unbind clears only the fields and does not remove listeners. The views keep their listeners
     * and their captured target until the views themselves are released.
     */
    @Override
    public void unbind(T target) {
        // The list covers the same 40 fields that bind assigns, one line each. A field added to
        // bind needs a matching line here, or the fragment keeps a reference to that view after
        // unbind.
        target.up_down_image = null;
        target.viceLayout = null;
        target.ivShowItem = null;
        target.linear_main_up_down = null;
        target.main_title_layout = null;
        target.notice_manager = null;
        target.tittle = null;
        target.notice_content = null;
        target.home_l1 = null;
        target.home_router_more = null;
        target.airWays = null;
        target.arrDate = null;
        target.arrTime = null;
        target.arrAirPortName = null;
        target.depDate = null;
        target.depTime = null;
        target.depAirPortName = null;
        target.home_l2 = null;
        target.devider2 = null;
        target.hotelName = null;
        target.preInTime = null;
        target.preInWeekday = null;
        target.preLeaveTime = null;
        target.preLeaveWeekday = null;
        target.airTickets = null;
        target.hotelTickets = null;
        target.cab_manager = null;
        target.home_image_advert = null;
        target.route_manager = null;
        target.attorney_layout = null;
        target.applicationDtoCount = null;
        target.approveDtoCount = null;
        target.approveDtoCount_layout = null;
        target.expenseDtoCount = null;
        target.approveDtoCount_layout_divider = null;
        target.appbar_layout = null;
        target.appbar_collapsing_toolbar = null;
        target.main_toolbar = null;
        target.tv_plane = null;
        // Views bound only to a method, such as notice_tv or take_note_tv, have no field and so do
        // not appear in this list.
        target.tv_hotel = null;
    }
}
