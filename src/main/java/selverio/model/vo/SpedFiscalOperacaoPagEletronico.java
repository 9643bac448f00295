/*
 * Persists one SPED_FISCAL_OPER_PAG_ELETRON row linking a SpedFiscal parent to two Pessoa
 * references and holding three monetary totals. Hibernate reads and writes through the annotated
 * getters. All three references load lazily and the totals default to 0.0. The identifier comes
 * from sequence GEN_SPED_FISCAL_OPER_PAG_ELETR when the row is first persisted. Equality, hashing
 * and the text form use only that identifier, so two instances with identical totals but different
 * identifiers are unequal.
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
 * JPA entity for table SPED_FISCAL_OPER_PAG_ELETRON.
 */
@Entity
@Table(name = "SPED_FISCAL_OPER_PAG_ELETRON")
@QueryClassFinder(name = "Sped Fiscal Operacao Pag. Eletronico")
@DinamycReportClass(name = "Sped Fiscal Operacao Pag. Eletronico")
public class SpedFiscalOperacaoPagEletronico implements Serializable {

	private Long identificador;
	private SpedFiscal spedFiscal;
	/**
	 * This Pessoa and the next map to the same entity type through separate columns,
	 * ID_PESSOA_INST_PAGAMENTO and ID_PESSOA_INTERMED_TRANSACAO. One Pessoa may fill both roles,
	 * and neither join column is declared non-null.
	 */
	private Pessoa pessoaInstituicaoPagamento;
	private Pessoa pessoaIntermediadorTransacao;
	/**
	 * Each of the three totals starts at 0.0, so an untouched instance persists zeros rather than
	 * NULLs.
	 */
	private Double valorTotalVendaPrestacaoServicos = 0.0;
	private Double valorTotalIss = 0.0;
	private Double valorTotalOutros = 0.0;

	/**
	 * Null until persist draws the next value from GEN_SPED_FISCAL_OPER_PAG_ELETR; the sequence
	 * name is spelled differently from the table name and must match the database object exactly.
	 */
	@Id
	@Column(name = "ID_SPED_FISCAL_OPER_PAG_ELETRON")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_FISCAL_OPER_PAG_ELETR")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy parent in ID_SPED_FISCAL; the proxy loads the SpedFiscal on first access inside a
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_FISCAL")
	@ForeignKey(name = "FK_SPE_FIS_OPE_PAG_ELE_SPED_FIS")
	@DinamycReportMethods(name = "Sped Fiscal")
	public SpedFiscal getSpedFiscal() {
		return spedFiscal;
	}

	public void setSpedFiscal(SpedFiscal spedFiscal) {
		this.spedFiscal = spedFiscal;
	}

	/**
	 * Lazy like the parent; constraint FK_SPE_FIS_OPE_PAG_ELE_PES_INS_ is named only for generated
	 * schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_INST_PAGAMENTO")
	@ForeignKey(name = "FK_SPE_FIS_OPE_PAG_ELE_PES_INS_")
	@DinamycReportMethods(name = "Pessoa Instituicao Pagamento")
	public Pessoa getPessoaInstituicaoPagamento() {
		return pessoaInstituicaoPagamento;
	}

	public void setPessoaInstituicaoPagamento(Pessoa pessoaInstituicaoPagamento) {
		this.pessoaInstituicaoPagamento = pessoaInstituicaoPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_INTERMED_TRANSACAO")
	@ForeignKey(name = "FK_SPE_FIS_OPE_PAG_ELE_PES_INT_")
	@DinamycReportMethods(name = "Pessoa Intermediador Transacao")
	public Pessoa getPessoaIntermediadorTransacao() {
		return pessoaIntermediadorTransacao;
	}

	public void setPessoaIntermediadorTransacao(Pessoa pessoaIntermediadorTransacao) {
		this.pessoaIntermediadorTransacao = pessoaIntermediadorTransacao;
	}

	/**
	 * Declared precision 15, scale 2: at most 13 integer digits and two decimals, e.g. 1234.567
	 * needs rounding to fit the column.
	 */
	@Column(name = "VALOR_TOTAL_VENDA_PREST_SERV", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Venda Prestacao Servicos")
	public Double getValorTotalVendaPrestacaoServicos() {
		return valorTotalVendaPrestacaoServicos;
	}

	public void setValorTotalVendaPrestacaoServicos(Double valorTotalVendaPrestacaoServicos) {
		this.valorTotalVendaPrestacaoServicos = valorTotalVendaPrestacaoServicos;
	}

	@Column(name = "VALOR_TOTAL_ISS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Iss")
	public Double getValorTotalIss() {
		return valorTotalIss;
	}

	public void setValorTotalIss(Double valorTotalIss) {
		this.valorTotalIss = valorTotalIss;
	}

	@Column(name = "VALOR_TOTAL_OUTROS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Outros")
	public Double getValorTotalOutros() {
		return valorTotalOutros;
	}

	public void setValorTotalOutros(Double valorTotalOutros) {
		this.valorTotalOutros = valorTotalOutros;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Null and foreign types return false before any identifier is read.
		if (!(other instanceof SpedFiscalOperacaoPagEletronico)) {
			return false;
		}
		SpedFiscalOperacaoPagEletronico castOther = (SpedFiscalOperacaoPagEletronico) other;
		// An argument with no identifier is never equal, even to an instance holding the same
		// totals and references.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// EqualsBuilder compares the two Long values with equals, so identifiers 7 and 7 match
		// even as distinct Long objects.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier only: 629 while unsaved, then 629 plus the identifier's hash once
	 * assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Prints the identifier alone, so log output shows "null" for rows not yet saved.
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
