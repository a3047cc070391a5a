/*
 * Holds the wallet response: a success flag plus one nested entity of amounts and a team count.
 * Every member is a plain field with a getter and setter, with no checks or derived values. The
 * inherited base-model status and message are what the presenter reads before this type's own
 * fields are used.
 */
package com.solderio.tk.module.wallet.model;

import com.solderio.tk.base.BaseModel;

public class WalletModel extends BaseModel {

    /**
     * May be null; the fragment then leaves its labels as they were.
     */
    private WalletEntity data;
    private boolean ok;

    public WalletEntity getData() {
        return data;
    }

    public void setData(WalletEntity data) {
        this.data = data;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    /**
     * Amounts are doubles and are displayed through String.valueOf or string concatenation, so
     * they follow Double.toString formatting: 12.5 shows as "12.5", not "12.50". Unset fields stay
     * 0.0, which shows as "0.0".
     */
    public static class WalletEntity {

        private double toBeIssued;
        private double alreadyIssued;
        private double myTeamIssued;
        private double cumulativeIssued;
        private double earlyIssued;

        public double getToBeIssued() {
            return toBeIssued;
        }

        public void setToBeIssued(double toBeIssued) {
            this.toBeIssued = toBeIssued;
        }

        public double getAlreadyIssued() {
            return alreadyIssued;
        }

        public void setAlreadyIssued(double alreadyIssued) {
            this.alreadyIssued = alreadyIssued;
        }

        public double getMyTeamIssued() {
            return myTeamIssued;
        }

        public void setMyTeamIssued(double myTeamIssued) {
            this.myTeamIssued = myTeamIssued;
        }

        public double getCumulativeIssued() {
            return cumulativeIssued;
        }

        public void setCumulativeIssued(double cumulativeIssued) {
            this.cumulativeIssued = cumulativeIssued;
        }

        public double getEarlyIssued() {
            return earlyIssued;
        }

        public void setEarlyIssued(double earlyIssued) {
            this.earlyIssued = earlyIssued;
        }

        private double canPresented;

        public double getCanPresented() {
            return canPresented;
        }

        public void setCanPresented(double canPresented) {
            this.canPresented = canPresented;
        }

        /**
         * An int, unlike the amounts, so it shows without a decimal part, for example "3" rather
         * than "3.0".
         */
        private int myTeamCount;

        public int getMyTeamCount() {
            return myTeamCount;
        }

        public void setMyTeamCount(int myTeamCount) {
            this.myTeamCount = myTeamCount;
        }

    }
}
