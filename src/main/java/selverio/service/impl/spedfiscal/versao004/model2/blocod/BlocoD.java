/*
 * Gathers block D content: the D100 and D500 register lists, the Reg460 observations and the
 * Reg150 participants. Each starts as an empty ArrayList, so callers can add to it without
 * creating the list first. Getters hand out the live list and setters replace it outright, so
 * passing null makes later getters return null.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blocod;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao004.model2.Reg150;
import selverio.service.impl.spedfiscal.versao004.model2.Reg460;

public class BlocoD {

    /**
     * Each instance builds its own lists, so separate blocks never share one unless a caller
     * passes the same list to two setters.
     */
    private List<RegD100> registrosD100 = new ArrayList<>();
    private List<RegD500> registrosD500 = new ArrayList<>();
    private List<Reg460> obsLancFiscal = new ArrayList<>(); 
    /**
     * Participants are kept at block level, not per document. Each RegD100 refers to one only
     * through its numeric idParticipante.
     */
    private List<Reg150> participantes = new ArrayList<>();

    /**
     * @return List<RegD100>
     */
    public List<RegD100> getRegistrosD100() {
        return registrosD100;
    }

    /**
     * @param registrosD100
     */
    public void setRegistrosD100(List<RegD100> registrosD100) {
        this.registrosD100 = registrosD100;
    }

    /**
     * @return the participantes
     */
    public List<Reg150> getParticipantes() {
        return participantes;
    }

    /**
     * @param participantes the participantes to set
     */
    public void setParticipantes(List<Reg150> participantes) {
        this.participantes = participantes;
    }

	public List<RegD500> getRegistrosD500() {
		return registrosD500;
	}

	public void setRegistrosD500(List<RegD500> registrosD500) {
		this.registrosD500 = registrosD500;
	}

	public List<Reg460> getObsLancFiscal() {
		return obsLancFiscal;
	}

	public void setObsLancFiscal(List<Reg460> obsLancFiscal) {
		this.obsLancFiscal = obsLancFiscal;
	}

}
