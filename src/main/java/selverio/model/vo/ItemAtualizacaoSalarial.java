/*
 * Maps ITEM_ATUALIZACAO_SALARIAL, one numbered row (sequencia) of an AtualizacaoSalarial holding
 * salarioMensalAte, percentualAumento, valorParcela and a dataParametro. JPA works through the
 * annotated getters and their setters. getChavePrimaria offers the id under a second name without
 * mapping it twice. Equality and hash follow the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_ATUALIZACAO_SALARIAL")
@QueryClassFinder(name = "Item Atualização Salarial")
@DinamycReportClass(name = "Item Atualizacao Salarial")
public class ItemAtualizacaoSalarial implements Serializable {

	private Long identificador;
	private AtualizacaoSalarial atualizacaoSalarial;
	private Short sequencia;
	/**
	 * Numeric fields start at 0.0 so a new item carries values, including for the non-null
	 * SALARIO_MENSAL_ATE column.
	 */
	private Double salarioMensalAte = 0.0;
	private Double percentualAumento = 0.0;
	private Double valorParcela = 0.0;
	private Date dataParametro; 

	/**
	 * Starts sequencia at 0 so SEQUENCIA is not null on a new item; the int literal 0 fits Short
	 * through constant narrowing.
	 */
	public ItemAtualizacaoSalarial() {
		sequencia = 0;
	}

	@Transient
	public Long getChavePrimaria() {
		return this.identificador;
	}

	/**
	 * The id comes from GEN_ITEM_ATUALIZACAO_SALARIAL when the item is persisted and is null
	 * before that.
	 */
	@Id
	@Column(name = "ID_ITEM_ATUALIZACAO_SALARIAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_ATUALIZACAO_SALARIAL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_atualizacao_salarial")
	@DinamycReportMethods(name = "Atualizacao Salarial" )
	@ForeignKey(name = "FK_ITEM_ATUALIZACAO_SAL_AT")
	public AtualizacaoSalarial getAtualizacaoSalarial() {
		return atualizacaoSalarial;
	}

	@Column(name = "percentual_aumento", scale = 15, precision = 8)
	@DinamycReportMethods(name = "Perc. Aumento" )
	public Double getPercentualAumento() {
		return percentualAumento;
	}

	@Column(name = "SALARIO_MENSAL_ATE", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Salario Mensal" )
	public Double getSalarioMensalAte() {
		return salarioMensalAte;
	}

	/**
	 * SEQUENCIA has no report label, so it is mapped but not offered to dynamic reports.
	 */
	@Column(name = "SEQUENCIA")
	public Short getSequencia() {
		return sequencia;
	}


	@Column(name = "VALOR_PARCELA", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Parcela" )
	public Double getValorParcela() {
		return valorParcela;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Returns "null" while the item is unsaved, because the identificador is still
	 * null.
	 */
	@Override
	public String toString() {
		return String.valueOf(identificador);
	}
	
	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof ItemAtualizacaoSalarial) ) return false;
		ItemAtualizacaoSalarial castOther = (ItemAtualizacaoSalarial) other;
		// Returns true only when both ids are set and equal. A null id on the other item gives
		// false here. A null id on this item against a set one gives false from EqualsBuilder.
		if (castOther.getIdentificador() == null){ return false;}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	/**
	 * The hash uses only the id, so equal saved items hash alike; all unsaved items share the hash
	 * of a null id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	public void setAtualizacaoSalarial(AtualizacaoSalarial atualizacaoSalarial) {
		this.atualizacaoSalarial = atualizacaoSalarial;
	}

	public void setPercentualAumento(Double percentualAumento) {
		this.percentualAumento = percentualAumento;
	}

	public void setSalarioMensalAte(Double salarioMensalAte) {
		this.salarioMensalAte = salarioMensalAte;
	}

	public void setSequencia(Short sequencia) {
		this.sequencia = sequencia;
	}

	public void setValorParcela(Double valorParcela) {
		this.valorParcela = valorParcela;
	}

    @Column(name="data_parametro")
    @DinamycReportMethods(name = "Data de Parametro")
    @Temporal(TemporalType.DATE)
	public Date getDataParametro() {
		return dataParametro;
	}

	public void setDataParametro(Date dataParametro) {
		this.dataParametro = dataParametro;
	}
}
