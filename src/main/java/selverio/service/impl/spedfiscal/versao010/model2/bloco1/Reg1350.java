/*
 * Describes one pump by serial number, maker, model and measurement type, keyed by a numeric
 * identificador. It owns two child lists: Reg1360 seal entries and Reg1370 nozzle entries. Both
 * lists start empty and are returned live, so entries added through the getters are kept. The
 * string fields start null and are never checked.
 */
package selverio.service.impl.spedfiscal.versao010.model2.bloco1;

import java.util.ArrayList;
import java.util.List;

/**
 * Fuel pump (register 1350) with its seals (1360) and nozzles (1370).
 */
public class Reg1350 {

    /**
     * Null until setIdentificador is called.
     */
    private Long identificador;
    private String serieBomba;
    private String fabricanteBomba;
    private String modeloBomba;
    private String tipoMedicao;
    /**
     * The seal and nozzle lists are independent, and a Reg1370 holds no reference back to its
     * pump, so this nesting is the only link.
     */
    private List<Reg1360> reg1360 = new ArrayList<Reg1360>();
    private List<Reg1370> reg1370 = new ArrayList<Reg1370>();

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public String getSerieBomba() {
        return serieBomba;
    }

    public void setSerieBomba(String serieBomba) {
        this.serieBomba = serieBomba;
    }

    public String getFabricanteBomba() {
        return fabricanteBomba;
    }

    public void setFabricanteBomba(String fabricanteBomba) {
        this.fabricanteBomba = fabricanteBomba;
    }

    public String getModeloBomba() {
        return modeloBomba;
    }

    public void setModeloBomba(String modeloBomba) {
        this.modeloBomba = modeloBomba;
    }

    public String getTipoMedicao() {
        return tipoMedicao;
    }

    public void setTipoMedicao(String tipoMedicao) {
        this.tipoMedicao = tipoMedicao;
    }

    public List<Reg1360> getReg1360() {
        return reg1360;
    }

    public void setReg1360(List<Reg1360> reg1360) {
        this.reg1360 = reg1360;
    }

    public List<Reg1370> getReg1370() {
        return reg1370;
    }

    public void setReg1370(List<Reg1370> reg1370) {
        this.reg1370 = reg1370;
    }

}
