/*
 * Maps CORRECAO_ESTOQUE_SPED rows, each of which ties a stock quantity difference to a product, a
 * stock indicator and a partner person. All three links are lazy many-to-one associations, so
 * reading them after the session closes can fail unless they were loaded first. As in the other
 * id-based entities here, equals and hashCode rest on the id alone, and toString reports the id
 * once one exists.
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
 * Correcao Estoque Sped.
 */
@Entity
@Table(name = "CORRECAO_ESTOQUE_SPED")
@QueryClassFinder(name = "Correcao Estoque Sped")
@DinamycReportClass(name = "Correcao Estoque Sped")
public class CorrecaoEstoqueSped implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Produto produto;
	/**
	 * Starts at 0.0, so a fresh record reports no difference instead of null. The setter still
	 * accepts null, which replaces the default.
	 */
	private Double qtdDiferenca = 0.0;
	private IndicadorEstoqueSped indicadorEstoqueSped;
	private Pessoa parceiro;

	@Id
	@Column(name = "ID_CORRECAO_ESTOQUE_SPED", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CORRECAO_ESTOQUE_SPED")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * LAZY lets getProduto return an uninitialized Hibernate proxy, and touching its fields
	 * outside an open session throws LazyInitializationException. The targetEntity value repeats
	 * the return type and changes nothing.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Produto.class)
	@JoinColumn(name = "ID_PRODUTO")
	@ForeignKey(name = "FK_CORREC_ESTOQUE_SPED_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@Column(name = "QTD_DIFERENCA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Qtd Diferenca")
	public Double getQtdDiferenca() {
		return qtdDiferenca;
	}

	public void setQtdDiferenca(Double qtdDiferenca) {
		this.qtdDiferenca = qtdDiferenca;
	}

	/**
	 * Loaded lazily like the product, under the same open-session condition.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = IndicadorEstoqueSped.class)
	@JoinColumn(name = "ID_INDICADOR_ESTOQUE_SPED")
	@ForeignKey(name = "FK_CORR_EST_SPED_IND_ESTOQ_SPED")
	@DinamycReportMethods(name = "Indicador Estoque Sped")
	public IndicadorEstoqueSped getIndicadorEstoqueSped() {
		return indicadorEstoqueSped;
	}

	public void setIndicadorEstoqueSped(IndicadorEstoqueSped indicadorEstoqueSped) {
		this.indicadorEstoqueSped = indicadorEstoqueSped;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "ID_PARCEIRO")
	@ForeignKey(name = "FK_CORREC_ESTOQUE_SPED_PARCEIRO")
	@DinamycReportMethods(name = "Parceiro")
	public Pessoa getParceiro() {
		return parceiro;
	}

	public void setParceiro(Pessoa parceiro) {
		this.parceiro = parceiro;
	}

	/**
	 * Before an id exists this falls back to Object.toString. With id 7 it returns "Correcao
	 * Estoque Sped: 7".
	 */
	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Correcao Estoque Sped: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CorrecaoEstoqueSped)) {
			return false;
		}
		CorrecaoEstoqueSped castOther = (CorrecaoEstoqueSped) other;
		// A null id on either side reduces the check to reference identity, so an unsaved instance
		// never equals a loaded one, even when both hold the same data.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash depends only on the id, so it agrees with equals for saved rows and changes when
	 * the id is first assigned. Put instances into hash-based collections only after saving.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
