/*
 * Holds icon strings for five menu entries: audio, discovery, index, mine and tutorial. Each entry
 * has a plain field for the normal state and a Checked twin for the checked state. Every accessor
 * reads or writes its field directly, with no defaults or checks, so a getter returns null until
 * its setter has run. The class keeps no shared state and imposes no call order; keeping each
 * normal and checked pair consistent is left to callers.
 */
package com.briretra.baseproject.bean.bottomtab;

public class MenuIco {
    /**
     * Fields come in pairs by name, the plain one for the normal icon and the Checked one for the
     * checked icon: ten fields make five pairs.
     */
    private String audio;
    private String audioChecked;
    private String discovery;
    private String discoveryChecked;
    private String index;
    private String indexChecked;
    private String mine;
    private String mineChecked;
    private String tutorial;
    private String tutorialChecked;

    public String getAudio() {
        return this.audio;
    }

    public String getAudioChecked() {
        return this.audioChecked;
    }

    public String getDiscovery() {
        return this.discovery;
    }

    public String getDiscoveryChecked() {
        return this.discoveryChecked;
    }

    public String getIndex() {
        return this.index;
    }

    public String getIndexChecked() {
        return this.indexChecked;
    }

    public String getMine() {
        return this.mine;
    }

    public String getMineChecked() {
        return this.mineChecked;
    }

    public String getTutorial() {
        return this.tutorial;
    }

    public String getTutorialChecked() {
        return this.tutorialChecked;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudioChecked(String audioChecked) {
        this.audioChecked = audioChecked;
    }

    public void setDiscovery(String discovery) {
        this.discovery = discovery;
    }

    public void setDiscoveryChecked(String discoveryChecked) {
        this.discoveryChecked = discoveryChecked;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIndexChecked(String indexChecked) {
        this.indexChecked = indexChecked;
    }

    public void setMine(String mine) {
        this.mine = mine;
    }

    public void setMineChecked(String mineChecked) {
        this.mineChecked = mineChecked;
    }

    public void setTutorial(String tutorial) {
        this.tutorial = tutorial;
    }

    public void setTutorialChecked(String tutorialChecked) {
        this.tutorialChecked = tutorialChecked;
    }
}
