/*
 * Maps ITEM_COOPERADO_JUROS to a JPA entity that holds a provisioned amount and an IRRF amount for
 * one Cooperado within a ProvisaoJuros; both amounts are two-decimal Doubles starting at zero. The
 * two links load lazily, and a Timestamp version column guards concurrent updates. Equality,
 * hashing and toString derive only from the sequence-generated identificador. The getter
 * annotations map the columns and attach a label to each property for the QueryFieldsFinder and
 * DinamycReportMethods annotations.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Cooperado Juros.
 */
@Entity
@Table(name = "ITEM_COOPERADO_JUROS")
@QueryClassFinder(name = "Item Cooperado Juros")
@DinamycReportClass(name = "Item Cooperado Juros")
public class ItemCooperadoJuros implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * The provider manages this version: it is set on insert and compared and advanced on each
	 * update, so an update from a stale copy fails.
	 */
	private Timestamp dataAtualizacao;
	/**
	 * Both amounts default to 0.0 on new instances. Nothing in this class relates one amount to
	 * the other, and each setter accepts null.
	 */
	private Double valorProvisionado = 0.0;
	private Double valorIrrfJurosCoop = 0.0;
	private Cooperado cooperado;
	private ProvisaoJuros provisaoJuros;

	@Id
	@Column(name = "ID_ITEM_COOPERADO_JUROS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_COOPERADO_JUROS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The column has scale 2, so a Double such as 100.005 is not kept with three decimals.
	 */
	@Column(name = "VALOR_PROVISIONADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Provisionado")
	public Double getValorProvisionado() {
		return valorProvisionado;
	}

	public void setValorProvisionado(Double valorProvisionado) {
		this.valorProvisionado = valorProvisionado;
	}

	@Column(name = "VALOR_IRRF_JUROS_COOP", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Irrf Juros Coop")
	public Double getValorIrrfJurosCoop() {
		return valorIrrfJurosCoop;
	}

	public void setValorIrrfJurosCoop(Double valorIrrfJurosCoop) {
		this.valorIrrfJurosCoop = valorIrrfJurosCoop;
	}

	/**
	 * The Cooperado is lazy, so if it is touched outside an open session its proxy cannot load.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cooperado.class)
	@JoinColumn(name = "ID_COOPERADO")
	@ForeignKey(name = "FK_ITEM_COOPERA_JUROS_COOPERADO")
	@DinamycReportMethods(name = "Cooperado")
	public Cooperado getCooperado() {
		return cooperado;
	}

	public void setCooperado(Cooperado cooperado) {
		this.cooperado = cooperado;
	}

	/**
	 * ID_PROVISAO_JUROS is written from this property, so an item is tied to a provision by
	 * setting it here.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ProvisaoJuros.class)
	@JoinColumn(name = "ID_PROVISAO_JUROS")
	@ForeignKey(name = "FK_ITEM_COOP_JUROS_PROV_JUROS")
	@DinamycReportMethods(name = "Provisao Juros")
	public ProvisaoJuros getProvisaoJuros() {
		return provisaoJuros;
	}

	public void setProvisaoJuros(ProvisaoJuros provisaoJuros) {
		this.provisaoJuros = provisaoJuros;
	}

	@Override
	public String toString() {
		// For example, id 5 prints "Item Cooperado Juros: 5", while an unsaved item falls back to
		// Object's class@hash text.
		return identificador == null ? super.toString() : "Item Cooperado Juros: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemCooperadoJuros)) {
			return false;
		}
		ItemCooperadoJuros castOther = (ItemCooperadoJuros) other;
		// With a null id on either side, Object identity decides.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash depends only on identificador: it is 629 while the id is null and changes once
		// the sequence assigns one.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
