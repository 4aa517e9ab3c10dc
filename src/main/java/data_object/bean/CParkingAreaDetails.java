/*
 * Holds slot counts and rates for one parking area as boxed Integers, each set to 0 by the
 * constructor. The id, slot count, occupied count and both rates each have two accessor pairs: a
 * capitalised Get/Set pair and a getM_i/setM_i pair. Both pairs read and write the same field, so
 * a value set through one is seen through the other. The two free-slot counts have only the
 * getM_i/setM_i pair. Nothing here computes free slots from the total and occupied counts; each is
 * stored separately.
 */
package data_object.bean;

public class CParkingAreaDetails {
    private Integer m_iID;
    private Integer m_iNoOfSlots;
    private Integer m_iNoOfOccupiedSlots;
    private Integer m_iTwoWheelerRate;
    private Integer m_iFourWheelerRate;

    private Integer m_iN0Offreeslotsfourwhlr;
    private Integer m_iN0Offreeslotstwowhlr;


    /**
     * Package-private, so only classes in data_object.bean can create instances with new. It sets
     * every field to 0, so the getters return 0 rather than null on a fresh object.
     */
    CParkingAreaDetails() {
        m_iID = 0;
        m_iNoOfSlots = 0;
        m_iNoOfOccupiedSlots = 0;
        m_iTwoWheelerRate = 0;
        m_iFourWheelerRate = 0;
        m_iN0Offreeslotsfourwhlr = 0;
        m_iN0Offreeslotstwowhlr = 0;
    }


    public Integer GetParkingAreaID() {
        return m_iID;
    }

    /**
     * Accepts null because the fields are Integer. A caller that unboxes the getter's result to
     * int would then throw a NullPointerException.
     */
    public void SetParkingAreaID(Integer iID) {
        m_iID = iID;
    }

    public Integer GetNoOfSlots() {
        return m_iNoOfSlots;
    }

    public void SetNoOfSlots(Integer iNoOfSlots) {
        m_iNoOfSlots = iNoOfSlots;
    }

    public Integer GetNoOfOccupiedSlots() {
        return m_iNoOfOccupiedSlots;
    }


    /**
     * Stores any value, including one larger than GetNoOfSlots(). No check ties the occupied count
     * to the total number of slots.
     */
    public void SetNoOfOccupiedSlots(Integer iNoOfOccupiedSlots) {
        m_iNoOfOccupiedSlots = iNoOfOccupiedSlots;
    }

    public Integer GetTwoWheelerRate() {
        return m_iTwoWheelerRate;
    }

    public void SetTwoWheelerRate(Integer iTwoWheelerRate) {
        m_iTwoWheelerRate = iTwoWheelerRate;
    }

    public Integer GetFourWheelerRate() {
        return m_iFourWheelerRate;
    }

    public void SetFourWheelerRate(Integer iFourWheelerRate) {
        m_iFourWheelerRate = iFourWheelerRate;
    }

    public Integer getM_iID() {
        return m_iID;
    }

    public void setM_iID(Integer m_iID) {
        this.m_iID = m_iID;
    }

    public Integer getM_iNoOfSlots() {
        return m_iNoOfSlots;
    }

    public void setM_iNoOfSlots(Integer m_iNoOfSlots) {
        this.m_iNoOfSlots = m_iNoOfSlots;
    }

    public Integer getM_iNoOfOccupiedSlots() {
        return m_iNoOfOccupiedSlots;
    }

    public void setM_iNoOfOccupiedSlots(Integer m_iNoOfOccupiedSlots) {
        this.m_iNoOfOccupiedSlots = m_iNoOfOccupiedSlots;
    }

    public Integer getM_iN0Offreeslotsfourwhlr() {
        return m_iN0Offreeslotsfourwhlr;
    }

    public void setM_iN0Offreeslotsfourwhlr(Integer m_iN0Offreeslotsfourwhlr) {
        this.m_iN0Offreeslotsfourwhlr = m_iN0Offreeslotsfourwhlr;
    }

    public Integer getM_iN0Offreeslotstwowhlr() {
        return m_iN0Offreeslotstwowhlr;
    }

    public void setM_iN0Offreeslotstwowhlr(Integer m_iN0Offreeslotstwowhlr) {
        this.m_iN0Offreeslotstwowhlr = m_iN0Offreeslotstwowhlr;
    }

    public Integer getM_iTwoWheelerRate() {
        return m_iTwoWheelerRate;
    }

    public void setM_iTwoWheelerRate(Integer m_iTwoWheelerRate) {
        this.m_iTwoWheelerRate = m_iTwoWheelerRate;
    }

    public Integer getM_iFourWheelerRate() {
        return m_iFourWheelerRate;
    }

    public void setM_iFourWheelerRate(Integer m_iFourWheelerRate) {
        this.m_iFourWheelerRate = m_iFourWheelerRate;
    }
}
