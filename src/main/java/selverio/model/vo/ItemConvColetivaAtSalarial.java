/*
 * Persists one salary-update band of a CadastroConvencaoColetiva: a sequence number, an upper
 * monthly salary, a reference date and an update percentage. The annotations on the getters give
 * JPA property access, so state is read and written through the getter and setter pairs. equals
 * and hashCode depend only on the generated identifier. Two instances that were never persisted
 * are therefore equal only when they are the same object.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_conv_coletiva_at_salarial")
@DinamycReportClass(name = "Item Convenção At. Salario")
public class ItemConvColetivaAtSalarial implements Serializable {

	private Long identificador;
	private CadastroConvencaoColetiva convencaoColetiva;
	private Short sequencia = 0;
	/**
	 * The numbers start at 0 so an unfilled band saves zeros, though none of these columns is
	 * mapped as non-null, so null is accepted too.
	 */
	private Double salarioMensalAte = 0D;
	private Date dataParametro;
	private Double percValorAtualizacao = 0D;

	@Id
	@Column(name = "ID_ITEM_CONV_AT_SALARIAL", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONV_AT_SALARIAL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroConvencaoColetiva.class)
	@JoinColumn(name = "id_cadastro_conv_coletiva")
	@DinamycReportMethods(name = "Cadastro Convencao Coletiva")
	@ForeignKey(name = "FK_CAD_CONV_COLETIVA_ITEM_AT_SA")
	public CadastroConvencaoColetiva getConvencaoColetiva() {
		return convencaoColetiva;
	}

	public void setConvencaoColetiva(CadastroConvencaoColetiva convencaoColetiva) {
		this.convencaoColetiva = convencaoColetiva;
	}

	@Column(name = "sequencia")
	@DinamycReportMethods(name = "Sequencia")
	public Short getSequencia() {
		return sequencia;
	}

	public void setSequencia(Short sequencia) {
		this.sequencia = sequencia;
	}

	/**
	 * This is the only mapped getter in the class without a report annotation.
	 */
	@Column(name = "salario_mensal_ate", precision = 2, scale = 15)
	public Double getSalarioMensalAte() {
		return salarioMensalAte;
	}

	public void setSalarioMensalAte(Double salarioMensalAte) {
		this.salarioMensalAte = salarioMensalAte;
	}

	/**
	 * Stored as a date only, so any time of day held in the Date is dropped when the column is
	 * written.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_parametro")
	@DinamycReportMethods(name = "Data Parametro")
	public Date getDataParametro() {
		return dataParametro;
	}

	public void setDataParametro(Date dataParametro) {
		this.dataParametro = dataParametro;
	}

	@Column(name = "perc_valor_atualizacao", precision = 2, scale = 15)
	@DinamycReportMethods(name = "Perc. Valor Atualizacao")
	public Double getPercValorAtualizacao() {
		return percValorAtualizacao;
	}

	public void setPercValorAtualizacao(Double percValorAtualizacao) {
		this.percValorAtualizacao = percValorAtualizacao;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false before the cast is reached.
		if (!(other instanceof ItemConvColetivaAtSalarial))
			return false;
		final ItemConvColetivaAtSalarial castOther = (ItemConvColetivaAtSalarial) other;
		// An argument whose identifier is null is equal only to the same instance.
		if (this == castOther) {
			return true;
		}
		// When this instance has no identifier but the argument has one, EqualsBuilder compares
		// null with a value and yields false, so a match needs either the same instance or equal
		// non-null identifiers.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the identifier alone, so every unsaved instance gets the same hash, and an
		// instance's hash changes once persisting assigns its identifier.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
