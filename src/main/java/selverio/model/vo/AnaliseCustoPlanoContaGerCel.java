/*
 * JPA entity that links a cost-analysis apportionment to one account of the managerial chart of
 * accounts, with an initial and a final amount to consider. It mirrors AnaliseCustoPlanoContaCel,
 * except that the account side points to PlanoContaGerencial. Both links load lazily, and a
 * timestamp version guards concurrent updates.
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
 * Analise Custo Plano Conta Ger Cel.
 */
@Entity
@Table(name = "ANA_CUS_PLANO_CONTA_GER_CEL")
@QueryClassFinder(name = "Analise Custo Plano Conta Ger Cel")
@DinamycReportClass(name = "Analise Custo Plano Conta Ger Cel")
public class AnaliseCustoPlanoContaGerCel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private AnaliseCustoCelProdRateio analiseCustoCelProdRateio;
	private PlanoContaGerencial planoContaGer;
	/**
	 * Amounts start at 0.0 rather than null until set.
	 */
	private Double valorConsiderarFinal = 0.0;
	private Double valorConsiderarInicial = 0.0;

	@Id
	@Column(name = "ID_ANA_CUS_PLANO_CONTA_GER_CEL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ANA_CUS_PLANO_CONTA_GER_CEL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate sets and compares this timestamp on every update, so two editors saving the same
	 * row cannot both succeed.
	 */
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
	 * Uses the same join column name as the chart-of-accounts counterpart, but with its own
	 * constraint name. It is lazy, so the apportionment is fetched only on first access inside a
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AnaliseCustoCelProdRateio.class)
	@JoinColumn(name = "ID_ANALI_CUSTO_CEL_PROD_RATEIO")
	@ForeignKey(name = "FK_ANA_CUS_PLA_CON_GER_CEL_ANA")
	@DinamycReportMethods(name = "Analise Custo Cel Prod Rateio")
	public AnaliseCustoCelProdRateio getAnaliseCustoCelProdRateio() {
		return analiseCustoCelProdRateio;
	}

	public void setAnaliseCustoCelProdRateio(AnaliseCustoCelProdRateio analiseCustoCelProdRateio) {
		this.analiseCustoCelProdRateio = analiseCustoCelProdRateio;
	}

	/**
	 * Join column ID_PLANO_CONTA_GER holds the managerial account. The getter may return a lazy
	 * proxy that needs an open session to initialise.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
	@JoinColumn(name = "ID_PLANO_CONTA_GER")
	@ForeignKey(name = "FK_ANA_CUS_PLA_CON_GER_CEL_PLA")
	@DinamycReportMethods(name = "Plano Conta Ger")
	public PlanoContaGerencial getPlanoContaGer() {
		return planoContaGer;
	}

	public void setPlanoContaGer(PlanoContaGerencial planoContaGer) {
		this.planoContaGer = planoContaGer;
	}

	/**
	 * The column allows 15 digits with 2 after the point; the Double here is stored as set,
	 * without rounding by this class.
	 */
	@Column(name = "VALOR_CONSIDERAR_FINAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Considerar Final")
	public Double getValorConsiderarFinal() {
		return valorConsiderarFinal;
	}

	public void setValorConsiderarFinal(Double valorConsiderarFinal) {
		this.valorConsiderarFinal = valorConsiderarFinal;
	}

	/**
	 * Initial and final amounts are independent; nothing in this class derives one from the other.
	 */
	@Column(name = "VALOR_CONSIDERAR_INICIAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Considerar Inicial")
	public Double getValorConsiderarInicial() {
		return valorConsiderarInicial;
	}

	public void setValorConsiderarInicial(Double valorConsiderarInicial) {
		this.valorConsiderarInicial = valorConsiderarInicial;
	}

	@Override
	public String toString() {
		// Prints Object's default form while unsaved, because there is no id to show.
		return identificador == null ? super.toString() : "Analise Custo Plano Conta Ger Cel: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AnaliseCustoPlanoContaGerCel)) {
			return false;
		}
		AnaliseCustoPlanoContaGerCel castOther = (AnaliseCustoPlanoContaGerCel) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// When either id is missing, only the same object counts as equal.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Equal ids give equal hashes. Unsaved instances all share one hash, which changes when
		// the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
