/*
 * Maps one row of ITEM_MEDICAO_OPACIDADE as a JPA entity whose persistent state is read through
 * the annotated getters: three Long readings, two Double values and a many-to-one link to a
 * LaudoOpacidade. Identity rests on the generated identificador, which the provider assigns on
 * persist. equals, hashCode and toString all read it, and fall back to object identity or Object's
 * text while it is still null.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "ITEM_MEDICAO_OPACIDADE")
@QueryClassFinder(name = "Item Medicao Opacidade")
@DinamycReportClass(name = "Item Medicao Opacidade")
public class ItemMedicaoOpacidade implements Serializable {

    private Long identificador;
    private Long rpmLenta;
    private Long rpmCorte;
    private Long tempoAc;
    /**
     * Both Doubles start at 0.0 so a new item already satisfies the not-null VALOR and MAXIMO
     * columns; setting either to null through its setter would make the insert fail.
     */
    private Double valor = 0.0;
    private Double maximo = 0.0;
    private LaudoOpacidade laudoOpacidade;

    @Id
    @Column(name = "ID_ITEM_MEDICAO_OPACIDADE", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_MEDICAO_OPACIDADE")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @Column(name = "RPM_LENTA")
    @DinamycReportMethods(name = "Rpm Lenta")
    public Long getRpmLenta() {
	return rpmLenta;
    }

    public void setRpmLenta(Long rpmLenta) {
	this.rpmLenta = rpmLenta;
    }

    @Column(name = "RPM_CORTE")
    @DinamycReportMethods(name = "Rpm Lenta")
    public Long getRpmCorte() {
	return rpmCorte;
    }

    public void setRpmCorte(Long rpmCorte) {
	this.rpmCorte = rpmCorte;
    }

    @Column(name = "TEMPO_AC")
    @DinamycReportMethods(name = "Tempo ac")
    public Long getTempoAc() {
	return tempoAc;
    }

    public void setTempoAc(Long tempoAc) {
	this.tempoAc = tempoAc;
    }

    @Column(name = "VALOR", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
	return valor;
    }

    public void setValor(Double valor) {
	this.valor = valor;
    }

    @Column(name = "MAXIMO", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Maximo")
    public Double getMaximo() {
	return maximo;
    }

    public void setMaximo(Double maximo) {
	this.maximo = maximo;
    }

    /**
     * Many-to-one with the default eager fetch, so loading an item also loads its LaudoOpacidade;
     * ID_LAUDO_OPACIDADE may be null because nullable is left at its default.
     */
    @JoinColumn(name = "ID_LAUDO_OPACIDADE")
    @DinamycReportMethods(name = "Laudo Opacidade")
    @ManyToOne
    @ForeignKey(name = "FK_ITEM_MEDICAO_OPACIDADE_LA_OP")
    public LaudoOpacidade getLaudoOpacidade() {
	return laudoOpacidade;
    }

    public void setLaudoOpacidade(LaudoOpacidade laudoOpacidade) {
	this.laudoOpacidade = laudoOpacidade;
    }

    @Override
    public String toString() {
	// With identificador 5 this returns "5". With a null id it returns Object's class-name@hex
	// form, which uses the overridden hashCode, so it ends in @275 because a null id hashes to
	// 629.
	return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
	if (!(other instanceof ItemMedicaoOpacidade))
	    return false;
	ItemMedicaoOpacidade castOther = (ItemMedicaoOpacidade) other;
	// Two unsaved items, or an unsaved one against a saved one, compare by reference, so distinct
	// new instances are never equal even with identical readings.
	if (this.getIdentificador() == null || castOther.getIdentificador() == null)
	    return super.equals(other);
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// HashCodeBuilder starts at 17 and multiplies by 37, so id 5 gives 17*37+5 = 634 and a null id
	// gives 629. The hash changes once the id is assigned, so an item added to a hash set before
	// saving is not found there afterward.
	return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
