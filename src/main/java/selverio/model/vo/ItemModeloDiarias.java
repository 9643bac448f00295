/*
 * Maps one row of item_modelo_diarias_Cte as a JPA entity through annotated getters: day values
 * and operation codes as Integers, two hour strings, a Short column and a many-to-one link to
 * ModeloDiariasCte. The constructor zeroes every numeric field except the id, while both hour
 * strings and the link stay null. Equality and hashing rest on the generated identificador, and
 * fall back to reference identity before the provider assigns it on persist.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_modelo_diarias_Cte")
@DinamycReportClass(name = "Item Modelo Diarias CTe")
public class ItemModeloDiarias implements Serializable {

    private Long identificador;
    private Integer tipoOPDia;
    private Integer dia;
    private String hora;
    private Integer diaNovo;
    private Short mudarHora;
    private Integer tipoOPHora;
    private String horaNova;
    private ModeloDiariasCte modeloDiariaCTe;

    /**
     * Zeroing here means a new item writes 0 rather than NULL into these five columns unless a
     * caller sets them first.
     */
    public ItemModeloDiarias() {
	tipoOPDia = 0;
	dia = 0;
	diaNovo = 0;
	mudarHora = 0;
	tipoOPHora = 0;
    }

    @Id
    @Column(name = "ID_item_modelo_diarias_cte")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_item_modelo_diarias_cte")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @Column(name = "tipo_op_dia")
    @DinamycReportMethods(name = "Tipo OP Dia")
    public Integer getTipoOPDia() {
	return tipoOPDia;
    }

    public void setTipoOPDia(Integer tipoOPDia) {
	this.tipoOPDia = tipoOPDia;
    }

    @DinamycReportMethods(name = "Dia")
    @Column(name = "DIA")
    public Integer getDia() {
	return dia;
    }

    public void setDia(Integer dia) {
	this.dia = dia;
    }

    @Column(name = "dia_novo")
    @DinamycReportMethods(name = "Dia Novo")
    public Integer getDiaNovo() {
	return diaNovo;
    }

    public void setDiaNovo(Integer diaNovo) {
	this.diaNovo = diaNovo;
    }

    @Column(name = "mudar_hora")
    @DinamycReportMethods(name = "Mudar Hora")
    public Short getMudarHora() {
	return mudarHora;
    }

    public void setMudarHora(Short mudarHora) {
	this.mudarHora = mudarHora;
    }

    @Column(name = "tipo_op_hora")
    @DinamycReportMethods(name = "Tipo Op Hora")
    public Integer getTipoOPHora() {
	return tipoOPHora;
    }

    public void setTipoOPHora(Integer tipoOPHora) {
	this.tipoOPHora = tipoOPHora;
    }

    /**
     * hora_nova holds at most 8 characters, so a longer string does not fit the column when the
     * item is flushed.
     */
    @Column(name = "hora_nova", length = 8)
    @DinamycReportMethods(name = "Hora Nova")
    public String getHoraNova() {
	return horaNova;
    }

    public void setHoraNova(String horaNova) {
	this.horaNova = horaNova;
    }

    /**
     * Many-to-one is eager by default, so each loaded item brings its ModeloDiariasCte with it;
     * the join column may be null.
     */
    @ManyToOne(targetEntity = ModeloDiariasCte.class)
    @JoinColumn(name = "id_modelo_diaria_cte")
    @DinamycReportMethods(name = "Modelo Diaria CTe")
    @ForeignKey(name = "FK_ITEM_MOD_DIARIAS_CTE_MOD")
    public ModeloDiariasCte getModeloDiariaCTe() {
	return modeloDiariaCTe;
    }

    public void setModeloDiariaCTe(ModeloDiariasCte modeloDiariaCTe) {
	this.modeloDiariaCTe = modeloDiariaCTe;
    }

    /**
     * Same 8-character limit as hora_nova, and unlike the numeric fields this one is not set by
     * the constructor.
     */
    @DinamycReportMethods(name = "Hora")
    @Column(name = "HORA", length = 8)
    public String getHora() {
	return hora;
    }

    public void setHora(String hora) {
	this.hora = hora;
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof ItemModeloDiarias))
	    return false;
	ItemModeloDiarias castOther = (ItemModeloDiarias) other;
	if (castOther == null)
	    return false;
	// A null identifier on either side means at least one item is unsaved, so only the same
	// instance compares equal. With both set, ids 7 and 7 are equal whatever the other fields
	// hold.
	if (this.getIdentificador() == null || castOther.getIdentificador() == null)
	    return super.equals(other);
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// Matches equals: equal ids give equal hashes, and every unsaved item gets 629, the builder's
	// value for a null id (17*37). Id 7 gives 636.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
