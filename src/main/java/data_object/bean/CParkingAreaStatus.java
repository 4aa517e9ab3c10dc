/*
 * Stores an area id, total and occupied slot counts and an occupancy status as Integers, each read
 * and written through its own getter/setter pair, with no checks between them.
 */
package data_object.bean;

public class CParkingAreaStatus {
    private Integer m_iParkingAreaID;
    private Integer m_iTotalSlots;
    private Integer m_iOccupiedSlots;
    private Integer OccupancyStatus;

    /**
     * Sets all four fields to 0, so a fresh object never returns null. Passing null to a setter
     * can still make the matching getter return null.
     */
    public CParkingAreaStatus()
    {
        m_iParkingAreaID=0;
        m_iTotalSlots=0;
        m_iOccupiedSlots=0;
        OccupancyStatus=0;
    }

    public Integer getParkingAreaID() {
        return m_iParkingAreaID;
    }

    public void setParkingAreaID(Integer m_iParkingAreaID) {
        this.m_iParkingAreaID = m_iParkingAreaID;
    }

    public Integer getTotalSlots() {
        return m_iTotalSlots;
    }

    public void setTotalSlots(Integer m_iTotalSlots) {
        this.m_iTotalSlots = m_iTotalSlots;
    }

    public Integer getOccupiedSlots() {
        return m_iOccupiedSlots;
    }

    public void setOccupiedSlots(Integer m_iOccupiedSlots) {
        this.m_iOccupiedSlots = m_iOccupiedSlots;
    }

    public Integer getOccupancyStatus() {
        return OccupancyStatus;
    }

    public void setOccupancyStatus(Integer occupancyStatus) {
        OccupancyStatus = occupancyStatus;
    }
}
