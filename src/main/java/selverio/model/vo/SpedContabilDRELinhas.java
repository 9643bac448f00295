/*
 * Maps one line of a demonstration block in SPED_CONTABIL_DRE_LINHAS: two 50-character code
 * strings, a description, an Integer level, a Short indicator, a free-text expression, a monetary
 * value and an optional chart-of-accounts classification. Each line holds the foreign key to its
 * SpedContabilDRE, so this side decides which block it belongs to. No relation maps one line to
 * another; any link between lines exists only as matching string values. Lines own no collections
 * and are written when their block's list cascades or when persisted directly.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SPED_CONTABIL_DRE_LINHAS.
 */
@Entity
@Table(name = "SPED_CONTABIL_DRE_LINHAS")
@QueryClassFinder(name = "Sped Contabil DRE Linhas")
@DinamycReportClass(name = "Sped Contabil DRE Linhas")
public class SpedContabilDRELinhas implements Serializable {

	private Long identificador;
	private SpedContabilDRE spedContabilDRE;
	/**
	 * The property is spelled codigoAlgutinacao while its column is CODIGO_AGLUTINACAO, so JPQL
	 * and criteria queries must use the property spelling and native SQL the column name; the same
	 * split applies to the superior code.
	 */
	private String codigoAlgutinacao;
	private String codigoAlgutinacaoSuperior;
	private String descricaoLinha;
	/**
	 * Unlike the indicator and value, the level has no default and stays null until set.
	 */
	private Integer nivelCodigoAglutinacao;
	private Short indicadorAglutinacao = 0;
	/**
	 * Stored as given, up to 1000 characters; this class neither parses nor evaluates it.
	 */
	private String expressao;
	private Double valor = 0.0;
	private ClassificacaoPlanoConta classificacaoPlanoConta;

	@Id
	@Column(name = "ID_SPED_CONTABIL_DRE_LINHAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_CONTABIL_DRE_LINHAS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This property writes ID_SPED_CONTABIL_DRE; a line created without it is saved unattached,
	 * even if it was added to a block's list.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_CONTABIL_DRE")
	@ForeignKey(name = "FK_SPE_CON_DRE_LIN_SPED_CON_DRE")
	@DinamycReportMethods(name = "Sped Contabil DRE")
	public SpedContabilDRE getSpedContabilDRE() {
		return spedContabilDRE;
	}

	public void setSpedContabilDRE(SpedContabilDRE spedContabilDRE) {
		this.spedContabilDRE = spedContabilDRE;
	}

	@Column(name = "CODIGO_AGLUTINACAO", length = 50)
	@DinamycReportMethods(name = "Codigo Algutinacao")
	public String getCodigoAlgutinacao() {
		return codigoAlgutinacao;
	}

	public void setCodigoAlgutinacao(String codigoAlgutinacao) {
		this.codigoAlgutinacao = codigoAlgutinacao;
	}

	@Column(name = "CODIGO_AGLUTINACAO_SUPERIOR", length = 50)
	@DinamycReportMethods(name = "Codigo Algutinacao Superior")
	public String getCodigoAlgutinacaoSuperior() {
		return codigoAlgutinacaoSuperior;
	}

	public void setCodigoAlgutinacaoSuperior(String codigoAlgutinacaoSuperior) {
		this.codigoAlgutinacaoSuperior = codigoAlgutinacaoSuperior;
	}

	@Column(name = "DESCRICAO_LINHA", length = 200)
	@DinamycReportMethods(name = "Descricao Linha")
	public String getDescricaoLinha() {
		return descricaoLinha;
	}

	public void setDescricaoLinha(String descricaoLinha) {
		this.descricaoLinha = descricaoLinha;
	}

	@Column(name = "NIVEL_CODIGO_AGLUTINACAO")
	@DinamycReportMethods(name = "Nivel Codigo Aglutinacao")
	public Integer getNivelCodigoAglutinacao() {
		return nivelCodigoAglutinacao;
	}

	public void setNivelCodigoAglutinacao(Integer nivelCodigoAglutinacao) {
		this.nivelCodigoAglutinacao = nivelCodigoAglutinacao;
	}

	@Column(name = "INDICADOR_AGLUTINACAO")
	@DinamycReportMethods(name = "Indicador Aglutinacao")
	public Short getIndicadorAglutinacao() {
		return indicadorAglutinacao;
	}

	public void setIndicadorAglutinacao(Short indicadorAglutinacao) {
		this.indicadorAglutinacao = indicadorAglutinacao;
	}

	@Column(name = "EXPRESSAO", length = 1000)
	@DinamycReportMethods(name = "Expressao")
	public String getExpressao() {
		return expressao;
	}

	public void setExpressao(String expressao) {
		this.expressao = expressao;
	}

	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Optional lazy reference: a null value leaves ID_CLASSIFICACAO_PLANO_CONTA empty, and reading
	 * a loaded one needs an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLASSIFICACAO_PLANO_CONTA")
	@ForeignKey(name = "FK_SPED_CON_DRE_LIN_CLA_PLA_CON")
	@DinamycReportMethods(name = "Classificacao Plano Conta")
	public ClassificacaoPlanoConta getClassificacaoPlanoConta() {
		return classificacaoPlanoConta;
	}

	public void setClassificacaoPlanoConta(ClassificacaoPlanoConta classificacaoPlanoConta) {
		this.classificacaoPlanoConta = classificacaoPlanoConta;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The instanceof test also turns a null argument into false before any cast.
		if (!(other instanceof SpedContabilDRELinhas)) {
			return false;
		}
		SpedContabilDRELinhas castOther = (SpedContabilDRELinhas) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Only identifiers are compared, so two separately loaded copies of the same row are equal
		// whatever their other fields hold.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the identifier alone, so it changes when persisting assigns one; keep new
		// lines out of hash-based sets until saved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
