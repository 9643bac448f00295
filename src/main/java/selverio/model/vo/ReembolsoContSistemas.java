/*
 * Maps one row of table reembolso_cont_sistemas to a JPA entity through annotated getters, holding
 * a type, a quantity, a value, two Short flags with their reason texts, a date and links to a
 * person-contact relation and a linked item. New instances start with zero quantity and value,
 * alterarQuantidade at 0 and naoGerarFinanceiroCliente at 1. Equality and hashing follow the
 * generated id, falling back to object identity while the id is null.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
import javax.persistence.OneToOne;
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
@Table(name = "reembolso_cont_sistemas") 
@QueryClassFinder(name = "Reembolso Contato Sistemas")
@DinamycReportClass(name = "Reembolso Contato Sistemas")
public class ReembolsoContSistemas implements Serializable {
	
	/**
	 * Null until the first save fills it from the sequence GEN_reembolso_cont_sistemas.
	 */
	private Long identificador;
	private TipoReembolsoContSistemas tipoReembolso;
	private Double quantidade;
	/**
	 * Starts at 0.0 because the valor column is nullable = false.
	 */
	private Double valor = 0.;
	private Short alterarQuantidade;
	private String motivoAlteracaoQtde;
	private RelPessoaContato relPessoaContato;
	private ItemReembolsoApuracaoVinc itemReembolsoApuracaoVinc;
	private Date dataReembolso;
	private Short naoGerarFinanceiroCliente;
	private String motivoNaoGerarFinanceiro;
	
	/**
	 * These defaults let a new instance be saved without setting the flags or the quantity;
	 * naoGerarFinanceiroCliente starts at 1, unlike the other flag.
	 */
	public ReembolsoContSistemas() {
		quantidade = 0.0;
		alterarQuantidade = (short) 0;
		naoGerarFinanceiroCliente = (short) 1;
	}
	
	@Id
	@Column(name = "id_reembolso_cont_sistemas", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_reembolso_cont_sistemas")
	@DinamycReportMethods(name = "Id. Reembolso Contato Sistemas")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Falls through to Object.toString, which uses the overridden hashCode: an unsaved instance
	 * prints selverio.model.vo.ReembolsoContSistemas@275, since 629 is 275 in hex.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Either id being null means only the same object is equal; otherwise the ids decide.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ReembolsoContSistemas))
			return false;
		if (getIdentificador() == null || ((ReembolsoContSistemas) other).getIdentificador() == null)
			return super.equals(other);
		ReembolsoContSistemas castOther = (ReembolsoContSistemas) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the id alone with HashCodeBuilder's 17 and 37, so all unsaved instances hash to
	 * 629 and the value changes once the id is set.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Lazy and without cascade, so the type must already be persisted; saving this entity does not
	 * save it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_reembolso_cont_sistemas")
	@DinamycReportMethods(name = "Tipo Reembolso")
	@ForeignKey(name="FK_REEMBOLSO_CONT_SIST_TIPO_REE")
	public TipoReembolsoContSistemas getTipoReembolso() {
		return tipoReembolso;
	}
	public void setTipoReembolso(TipoReembolsoContSistemas tipoReembolso) {
		this.tipoReembolso = tipoReembolso;
	}
	
	@Column(name = "quantidade", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	
	@Column(name = "valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	/**
	 * A Short used as a 0/1 flag; the column accepts null, so readers should not assume a value is
	 * present on rows that were stored before the default applied.
	 */
	@Column(name = "alterar_quantidade")
	@DinamycReportMethods(name = "Alterar Qtde")
	public Short getAlterarQuantidade() {
		return alterarQuantidade;
	}
	public void setAlterarQuantidade(Short alterarQuantidade) {
		this.alterarQuantidade = alterarQuantidade;
	}
	
	@Column(name = "motivo_alteracao_qtde", length = 200)
	@DinamycReportMethods(name = "Motivo Alteracao Qtde")
	public String getMotivoAlteracaoQtde() {
		return motivoAlteracaoQtde;
	}
	public void setMotivoAlteracaoQtde(String motivoAlteracaoQtde) {
		this.motivoAlteracaoQtde = motivoAlteracaoQtde;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_rel_pessoa_contato")
	@DinamycReportMethods(name = "Rel. Pessoa Contato")
	@ForeignKey(name="FK_REEMBOLSO_CONT_SIST_REL_PES")
	public RelPessoaContato getRelPessoaContato() {
		return relPessoaContato;
	}
	public void setRelPessoaContato(RelPessoaContato relPessoaContato) {
		this.relPessoaContato = relPessoaContato;
	}
	
	/**
	 * The other entity owns this one-to-one through its reembolsoContSistemas property, so setting
	 * the link only here does not write it to the database; the owning side must be set too.
	 */
	@OneToOne(mappedBy = "reembolsoContSistemas", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Reembolso Vinc")
	public ItemReembolsoApuracaoVinc getItemReembolsoApuracaoVinc() {
		return itemReembolsoApuracaoVinc;
	}
	public void setItemReembolsoApuracaoVinc(ItemReembolsoApuracaoVinc itemReembolsoApuracaoVinc) {
		this.itemReembolsoApuracaoVinc = itemReembolsoApuracaoVinc;
	}
	
	@Column(name = "data_reembolso")	
	@DinamycReportMethods(name = "Data")	
	@Temporal(TemporalType.DATE)
	public Date getDataReembolso() {
		return dataReembolso;
	}
	public void setDataReembolso(Date dataReembolso) {
		this.dataReembolso = dataReembolso;
	}
	
	/**
	 * Default 1 comes from the constructor; the column is nullable, so null is also possible when
	 * loaded from the database.
	 */
	@Column(name = "nao_gerar_financ_cliente")	
	@DinamycReportMethods(name = "Nao Gerar Financeiro Cliente")	
	public Short getNaoGerarFinanceiroCliente() {
		return naoGerarFinanceiroCliente;
	}
	public void setNaoGerarFinanceiroCliente(Short naoGerarFinanceiroCliente) {
		this.naoGerarFinanceiroCliente = naoGerarFinanceiroCliente;
	}
	
	@Column(name = "motivo_nao_gerar_financ")	
	@DinamycReportMethods(name = "Motivo Nao Gerar Financeiro")	
	public String getMotivoNaoGerarFinanceiro() {
		return motivoNaoGerarFinanceiro;
	}
	public void setMotivoNaoGerarFinanceiro(String motivoNaoGerarFinanceiro) {
		this.motivoNaoGerarFinanceiro = motivoNaoGerarFinanceiro;
	}

}
