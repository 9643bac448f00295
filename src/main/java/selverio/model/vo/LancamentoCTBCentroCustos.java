/*
 * JPA entity for LANCAMENTO_CTBCENTRO_CUSTOS that assigns a valor to a CentroCusto within one
 * Lancamento, with both references loaded lazily. The three-argument constructor sets the business
 * fields in one step and leaves the id null until Hibernate persists the row and draws the id from
 * its sequence. equals and hashCode key on that id.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Lancamento CTBCentro Custos.
 */
@Entity
@Table(name = "LANCAMENTO_CTBCENTRO_CUSTOS")
@QueryClassFinder(name = "Lancamento CTBCentro Custos")
@DinamycReportClass(name = "Lancamento CTBCentro Custos")
public class LancamentoCTBCentroCustos implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private CentroCusto centroCusto;
	private Double valor = 0.0;
	private Lancamento lancamento;

	/**
	 * JPA needs a no-argument constructor to build instances for loaded rows; valor keeps its 0.0
	 * default here.
	 */
	public LancamentoCTBCentroCustos() {
	}

	/**
	 * Does not set identificador, and a null valor replaces the 0.0 default. For example, new
	 * LancamentoCTBCentroCustos(cc, 150.0, lanc) gives an unsaved entity with valor 150.0 and a
	 * null id.
	 */
	public LancamentoCTBCentroCustos(CentroCusto centroCusto, Double valor, Lancamento lancamento) {
		this.centroCusto = centroCusto;
		this.valor = valor;
		this.lancamento = lancamento;
	}

	/**
	 * Assigned from GEN_LANCAMENTO_CTBCENTRO_CUSTOS on persist; until then equals compares by
	 * reference.
	 */
	@Id
	@Column(name = "ID_LANCAMENTO_CTBCENTRO_CUSTOS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANCAMENTO_CTBCENTRO_CUSTOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so this may return a proxy that needs an open session before its properties can be
	 * read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@ForeignKey(name = "FK_LANC_CTBCE_CUST_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro Custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * Precision 15 and scale 2 apply only to generated DDL; a null set through the constructor or
	 * the setter is stored as NULL.
	 */
	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * This field writes ID_LANCAMENTO for the row, so a row whose lancamento stays null is saved
	 * with no link to any Lancamento.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Lancamento.class)
	@JoinColumn(name = "ID_LANCAMENTO")
	@ForeignKey(name = "FK_LANCAM_CTBCENT_CUSTOS_LANCAM")
	@DinamycReportMethods(name = "Lancamento")
	public Lancamento getLancamento() {
		return lancamento;
	}

	public void setLancamento(Lancamento lancamento) {
		this.lancamento = lancamento;
	}

	@Override
	public String toString() {
		// Id 12 gives "Lancamento CTBCentro Custos: 12"; a null id gives Object's default text.
		return identificador == null ? super.toString() : "Lancamento CTBCentro Custos: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LancamentoCTBCentroCustos)) {
			return false;
		}
		LancamentoCTBCentroCustos castOther = (LancamentoCTBCentroCustos) other;
		// A null id on either side means only the same instance is equal.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash changes when the id is assigned, so re-add the instance to hash-based
		// collections after persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
