/*
 * Game module that opens game center pages. On start it creates a presenter and listens for the
 * "ctxActionOpenGameCenter" event, and each such event passes its payload to the presenter's
 * loadUrl. onStop releases the presenter and removes every listener from the UI helper.
 */
package com.beltetec.ydq.game.module;

import com.beltetec.framework.core.event.AppEvent;
import com.beltetec.framework.core.event.EventListener;
import com.beltetec.ydq.game.base.GameCenterAction;
import com.beltetec.ydq.game.base.GameContext;
import com.beltetec.ydq.game.base.GameModule;
import com.beltetec.ydq.game.module.present.Presenter;
import com.beltetec.ydq.game.module.present.PresenterFactory;

public class GameCenterModule extends GameModule implements EventListener {

	private Presenter presenter = null;

	public GameCenterModule(GameContext context) {
		super(context);
	}

	private void registerEvents() {
		getUiHelper().addListener("ctxActionOpenGameCenter", this);
	}

	@Override
	protected void onStart() {
		presenter = PresenterFactory.create(getGameContext());
		registerEvents();
	}

	@Override
	public void onEvent(AppEvent evt) {
		if ("ctxActionOpenGameCenter".equals(evt.getEventName())) {
			// The cast assumes every event with this name is a GameCenterAction.
			GameCenterAction action = (GameCenterAction) evt;
			presenter.loadUrl(action.getPayload());
		}
	}

	@Override
	protected void onStop() {
		presenter.release();
		presenter = null;
		getUiHelper().removeListeners();
	}

}
