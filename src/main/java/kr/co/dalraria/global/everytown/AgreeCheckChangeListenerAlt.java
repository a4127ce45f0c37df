package kr.co.dalraria.global.everytown;

/**
 * Second checkbox: the same rule as the first one's listener.
 */
class AgreeCheckChangeListenerAlt extends AgreeCheckChangeListener {
	AgreeCheckChangeListenerAlt(GameAgreementDialog d) {
		super(d);
	}
}
