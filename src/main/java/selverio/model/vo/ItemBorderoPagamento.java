/*
 * Maps one line of a payment bordero in ITEM_BORDERO_PAGAMENT. Each line records the bordero it
 * belongs to, the released title item and the title, the payment means, the bank account, the CNAB
 * launch form and the FinalidadeDoc and FinalidadeTed references, plus the date and the amount
 * paid. Every association is a lazy many-to-one, so a related row is loaded only when its getter
 * is first used inside an open session. Once both sides have a database id, equality follows that
 * id, and the hash code is built from the same id.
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
@Table(name="ITEM_BORDERO_PAGAMENT")
@DinamycReportClass(name="Item Borderô Pagamento")
public class ItemBorderoPagamento implements Serializable{

	private Long identificador;
	private BorderoPagamento borderoPagamento;
	private ItemLiberacaoTitulo itemLiberacao;
	private MeioPagamento meioPagamento;
	private Date dataPagamento;
	/**
	 * Starts at 0.0 rather than null, so a new item reads as zero paid and carries 0.0 into
	 * VALOR_PAGO until setValorPago is called.
	 */
	private Double valorPago = 0.0;
	private ContaSalarioColaborador contaBancaria;
	/**
	 * Defaults to 1, so a new item is persisted with COMPOE_REMESSA = 1 unless a caller changes
	 * it.
	 */
	private Short compoeRemessa=1;
	private FormaLancamentoCnabPagamento formaLancamento;
	private Titulo titulo;
	private FinalidadeDoc finalidadeDoc;
	private FinalidadeTed finalidadeTed;
	
	/**
	 * Assigned from GEN_ITEM_BORDERO_PAGAMENT on persist and null before that. The null decides
	 * which branch equals takes and which hash code is returned.
	 */
	@Id
	@Column(name="ID_ITEM_BORDERO_PAGAMENTO", nullable = false)
	@GeneratedValue(generator="sequence",strategy=GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_ITEM_BORDERO_PAGAMENT")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Because the fetch is lazy, this getter may return an uninitialized Hibernate proxy. Reading
	 * that proxy's fields after its session has closed throws a lazy-initialization exception.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=BorderoPagamento.class)
	@JoinColumn(name="ID_BORDERO_PAGAMENTO")
	@DinamycReportMethods(name = "Bordero Pagamento")
	@ForeignKey(name = "FK_ITEM_BORD_PAG_BORDERO")
	public BorderoPagamento getBorderoPagamento() {
		return borderoPagamento;
	}
	public void setBorderoPagamento(BorderoPagamento borderoPagamento) {
		this.borderoPagamento = borderoPagamento;
	}
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ItemLiberacaoTitulo.class)
	@JoinColumn(name="ID_ITEM_LIBERACAO_TITULO")
	@DinamycReportMethods(name = "Item Liberacao Titulos")
	@ForeignKey(name = "FK_ITEM_BORD_PAG_ITEM_LIB")
	public ItemLiberacaoTitulo getItemLiberacao() {
		return itemLiberacao;
	}
	public void setItemLiberacao(ItemLiberacaoTitulo itemLiberacao) {
		this.itemLiberacao = itemLiberacao;
	}
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=MeioPagamento.class)
	@JoinColumn(name="ID_MEIO_PAGAMENTO")
	@DinamycReportMethods(name = "Meio Pagamento")
	@ForeignKey(name = "FK_ITEM_BORD_PAG_MEIO_PAG")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}
	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_PAGAMENTO", nullable = true)
	@DinamycReportMethods(name = "Data Pagamento")
	public Date getDataPagamento() {
		return dataPagamento;
	}
	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}
	
	@Column(name="VALOR_PAGO", nullable = true, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Pago")
	public Double getValorPago() {
		return valorPago;
	}
	public void setValorPago(Double valorPago) {
		this.valorPago = valorPago;
	}
	
	/**
	 * The bank account is typed as ContaSalarioColaborador, so ID_CONTA_BANCARIA can only
	 * reference rows of that entity.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ContaSalarioColaborador.class)
	@JoinColumn(name="ID_CONTA_BANCARIA")
	@DinamycReportMethods(name = "Conta Bancaria")
	@ForeignKey(name = "FK_ITEM_BORD_PAG_CONTA_BANC")
	public ContaSalarioColaborador getContaBancaria() {
		return contaBancaria;
	}
	public void setContaBancaria(ContaSalarioColaborador contaBancaria) {
		this.contaBancaria = contaBancaria;
	}
	
	@Column(name="COMPOE_REMESSA", nullable = true)
	@DinamycReportMethods(name = "Compoe Remessa")
	public Short getCompoeRemessa() {
		return compoeRemessa;
	}
	public void setCompoeRemessa(Short compoeRemessa) {
		this.compoeRemessa = compoeRemessa;
	}
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=FormaLancamentoCnabPagamento.class)
	@JoinColumn(name="ID_FORMA_LANCAMENTO_CNAB_PAG")
	@DinamycReportMethods(name = "Forma de Lancamento Cnab Pagamento")
	@ForeignKey(name = "FK_ITEM_BORD_PAG_FORM_LANC")
	public FormaLancamentoCnabPagamento getFormaLancamento() {
		return formaLancamento;
	}
	public void setFormaLancamento(FormaLancamentoCnabPagamento formaLancamento) {
		this.formaLancamento = formaLancamento;
	}
	
	/**
	 * instanceof also accepts Hibernate proxy subclasses of this entity, and the ids are read
	 * through getters so a proxy supplies its real id. When both ids are set, the result is id
	 * equality: ids 7 and 7 give true, 7 and 8 give false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemBorderoPagamento))
			return false;
		ItemBorderoPagamento castOther = (ItemBorderoPagamento) other;
		if(this.getIdentificador() != null && castOther.getIdentificador() != null){
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		// Reached when either id is null. Object.equals then compares identity, so an unsaved item
		// equals only the same instance.
		return super.equals(other);
	}
	/**
	 * Uses HashCodeBuilder's defaults of 17 and 37. Id 5 gives 17*37+5 = 634, and a null id gives
	 * 629. The id is assigned on persist, so the value returned before saving differs from the
	 * value after.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name = "ID_TITULO")
	@ForeignKey(name = "FK_ITEM_BORDERO_PAGAMENT_TITULO")
	@DinamycReportMethods(name = "Titulo")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	/**
	 * FinalidadeDoc and FinalidadeTed are separate lazy joins. The join columns are nullable by
	 * default, and nothing in this class requires either one to be set.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FinalidadeDoc.class)
	@JoinColumn(name = "ID_FINALIDADE_DOC")
	@ForeignKey(name = "FK_ITEM_BORD_PAG_FINAL_DOC")
	@DinamycReportMethods(name = "Finalidade DOC")
	public FinalidadeDoc getFinalidadeDoc() {
		return finalidadeDoc;
	}

	public void setFinalidadeDoc(FinalidadeDoc finalidadeDoc) {
		this.finalidadeDoc = finalidadeDoc;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FinalidadeTed.class)
	@JoinColumn(name = "ID_FINALIDADE_TED")
	@ForeignKey(name = "FK_ITEM_BORD_PAG_FINAL_TED")
	@DinamycReportMethods(name = "Finalidade TED")
	public FinalidadeTed getFinalidadeTed() {
		return finalidadeTed;
	}

	public void setFinalidadeTed(FinalidadeTed finalidadeTed) {
		this.finalidadeTed = finalidadeTed;
	}

}
