/*
 * Links a checklist model id to an origin id under its own identificador, as three nullable Long
 * fields with plain getters and setters.
 */
package selverio.service.impl.mentormobilesinc.vo;

public class OrigemCheckListChListLocal {

    /**
     * With no annotations, any serializer that goes by field or bean names exposes these three
     * under their field names.
     */
    private Long identificador;
    private Long idModeloCheckList;
    private Long idOrigemCheckList;

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public Long getIdModeloCheckList() {
        return idModeloCheckList;
    }

    public void setIdModeloCheckList(Long idModeloCheckList) {
        this.idModeloCheckList = idModeloCheckList;
    }

    public Long getIdOrigemCheckList() {
        return idOrigemCheckList;
    }

    public void setIdOrigemCheckList(Long idOrigemCheckList) {
        this.idOrigemCheckList = idOrigemCheckList;
    }
}
