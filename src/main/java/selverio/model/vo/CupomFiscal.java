/*
 * Maps one fiscal receipt to a row of table CUPOM_FISCAL through property access: the JPA and
 * Hibernate annotations sit on the getters, so the persistence layer reads and writes state
 * through each getter and setter pair, and a getter marked @Transient keeps its field out of the
 * table. The entity owns one Cupom and cascades saves and orphan deletes to its item, title and
 * card-slip lists. It also holds several references that load lazily. Custom annotations expose
 * chosen properties to report builders and query finders, and name the key paths used for
 * synchronization. Equality and hashing rest on the database id alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import contatocore.anotations.synchronization.RequiredSync;
import contatocore.anotations.synchronization.SyncUniqueKeys;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * Both sync key paths are reached through cupom, so a receipt without a linked Cupom has no values
 * for them.
 */
@SuppressWarnings("serial")
@Entity
@DinamycReportClass(name = "Cupom Fiscal")
@Table(name = "CUPOM_FISCAL")
@RequiredSync(required = false, generateID = true)
@SyncUniqueKeys(keys = { "cupom.nrCOO", "cupom.impressoraFiscal.identificador" })
@QueryClassFinder(name = "Cupom Fiscal")
public class CupomFiscal implements Serializable {

	// Surrogate key: it stays null until persist draws it from sequence GEN_cupom_fiscal, and it
	// is the only input to equals and hashCode.
	private Long identificador;

	// Held in memory only, because its getter is @Transient; it is null on any instance read back
	// from the database.
	private Long nrLancamento;

	// Stored as a plain number in nr_pre_venda, apart from the preVendaCupomFiscal link further
	// down.
	private Long nrPreVenda;

	// Mapped as a DATE, so any time of day set here is dropped when the row is written.
	private Date dataCadastro;

	// Version property: the persistence layer compares and bumps it on each update for optimistic
	// locking, so application code should leave it alone.
	private Timestamp dataAtualizacao;

	private String cpfCliente;

	private String nomeCliente;

	// Flags start at 0 so a new row writes a value rather than null; cancelado uses 0 for no and 1
	// for yes, as its report label states.
	private Short cancelado = 0;

	private Short stagioCupom = 0;

	private Short percentagemValor = 0;

	private Short importado = 0;

	// Money and tax fields start at 0.0; valorCofins and valorPrevistoImpostos map to columns
	// declared not-null, so they must not be set to null.
	private Double valorTotal = 0.0;

	private Double valorAcrescimo = 0.0;

	private Double valorDesconto = 0.0;

	// valorVista and valorPrazo are transient, so a loaded instance, built through the no-arg
	// constructor, starts them again at 0.0.
	private Double valorVista = 0.0;

	private Double valorPrazo = 0.0;

	private Double valorPis = 0.0;

	private Double valorCofins = 0.0;

	// Owned Cupom: every operation cascades to it, delete included, so removing this receipt also
	// removes its Cupom.
	private Cupom cupom;

	private Pessoa vendedor;

	private Cliente clienteConvenio;

	private ModeloDocFiscal modeloDocFiscal;

	// Points to another CupomFiscal through id_cupom_cancelado_ref, loaded lazily.
	private CupomFiscal cupomCanceladoRef;

	private ConvenioCupomFiscal convenioCupomFiscal;

	// Child lists are mappedBy cupomFiscal, so each child row holds the foreign key; a child added
	// here is linked only if its own cupomFiscal is also set to this instance.
	private List<Titulo> titulos;

	private List<ItemCupomFiscal> itemCupomFiscal;

	private List<ComprovanteCreditoDebito> comprovantesCDC;

	private List<CupomFiscalNota> cuponsFiscaisNota;

	private PreVendaCupomFiscal preVendaCupomFiscal;

	private Double aliquotaPrevista = 0.0;

	private Double valorPrevistoImpostos = 0.0;

	private Double valorTroco = 0.0;

	private Double valorRecebido = 0.0;

	private String endereco;

	private Pessoa pessoa;

	private Representante representante;

	private Usuario usuarioCancelamento;

	private Usuario usuarioDesconto;

	// Starts every list empty so callers can add children at once without a null check; on load
	// Hibernate puts its own collections in through the setters.
	public CupomFiscal() {

		this.titulos = new ArrayList<Titulo>();
		this.itemCupomFiscal = new ArrayList<ItemCupomFiscal>();
		this.comprovantesCDC = new ArrayList<ComprovanteCreditoDebito>();
		this.cuponsFiscaisNota = new ArrayList<CupomFiscalNota>();
	}

	// Because @Id sits on this getter, JPA uses property access for the whole entity, which is why
	// every mapping below is on a getter.
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cupom_fiscal")
	@Column(name = "ID_cupom_fiscal")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	// The finder entry on this getter searches cupom.dataEmissao, the linked Cupom's date, rather
	// than this DATA_CADASTRO column.
	@Temporal(value = TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cupom.dataEmissao", name = "Data emissão") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	// Hibernate fills this timestamp itself on insert and on each update of a versioned row.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	// Lazy list: reading it on a detached instance that never loaded it raises Hibernate's
	// LazyInitializationException. Delete-orphan means an item taken out of this list is deleted
	// at flush.
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.ALL }, mappedBy = "cupomFiscal")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Cupom Fiscal")
	public List<ItemCupomFiscal> getItemCupomFiscal() {
		return itemCupomFiscal;
	}

	@Column(name = "CPF_CNPJ_CLIENTE", length = 30)
	@DinamycReportMethods(name = "Cpf/Cnpj Cliente")
	public String getCpfCliente() {
		return cpfCliente;
	}

	@Column(name = "nome_cliente", length = 60)
	@DinamycReportMethods(name = "Nome Cliente")
	public String getNomeCliente() {
		return nomeCliente;
	}

	@DinamycReportMethods(name = "Cancelado(0-Não/1-Sim)")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cancelado", name = "Cancelado(0-Não/1-Sim)") })
	@Column(name = "cancelado")
	public Short getCancelado() {
		return cancelado;
	}

	@Column(name = "stagio_cupom")
	@DinamycReportMethods(name = "Stágio Cupom")
	public Short getStagioCupom() {
		return stagioCupom;
	}

	@Column(name = "valor_acrescimo", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Acréscimo")
	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	@Column(name = "valor_total", scale = 15, precision = 4)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorTotal", name = "Vr Total") })
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	@Column(name = "percentagem_valor")
	@DinamycReportMethods(name = "Perc. Valor")
	public Short getPercentagemValor() {
		return percentagemValor;
	}

	// No fetch type is given, so the JPA default for many-to-one loads the model together with the
	// receipt.
	@ManyToOne()
	@JoinColumn(name = "id_modelo_doc_fiscal")
	@DinamycReportMethods(name = "Modelo Doc Fiscal")
	@ForeignKey(name = "FK_cupom_f_mod_doc_fiscal")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	// Transient getter: no column backs this value, so what is set here never reaches the
	// database.
	@Transient
	public Double getValorVista() {
		return valorVista;
	}

	@Transient
	public Double getValorPrazo() {
		return valorPrazo;
	}

	// Unlike the items, titles load eagerly with a separate SELECT whenever a receipt is loaded,
	// and a title removed from the list is deleted at flush.
	@OneToMany(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER, mappedBy = "cupomFiscal")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Títulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	@Transient
	public Long getNrLancamento() {
		return nrLancamento;
	}

	@Column(name = "valor_desconto", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desc.")
	public Double getValorDesconto() {
		return valorDesconto;
	}

	@Column(name = "valor_pis", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Pis")
	public Double getValorPis() {
		return valorPis;
	}

	@Column(name = "valor_cofins", nullable = false, scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cofins")
	public Double getValorCofins() {
		return valorCofins;
	}

	// Lazily loaded reference; the related row is read only when its fields are first accessed
	// inside a session.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONVENIO_CUPOM_FISCAL")
	@DinamycReportMethods(name = "Convênio")
	@ForeignKey(name = "FK_cupom_f_conv_cp_fiscal")
	public ConvenioCupomFiscal getConvenioCupomFiscal() {
		return convenioCupomFiscal;
	}

	// Card slips cascade only through Hibernate's own annotation, with no JPA cascade attribute,
	// and a slip removed from the list is deleted as an orphan.
	@OneToMany(mappedBy = "cupomFiscal", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	public List<ComprovanteCreditoDebito> getComprovantesCDC() {
		return comprovantesCDC;
	}

	@Column(name = "importado")
	public Short getImportado() {
		return importado;
	}

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cupom_cancelado_ref")
	@ForeignKey(name = "FK_cupom_f_cupom_canc_ref")
	public CupomFiscal getCupomCanceladoRef() {
		return cupomCanceladoRef;
	}

	// Eager one-to-one on id_cupom; the finder reaches the COO number and the printer series
	// through this link, so those searches depend on a Cupom being set.
	@OneToOne(cascade = { CascadeType.ALL }, fetch = FetchType.EAGER)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.DELETE })
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cupom.nrCOO", name = "Numero COO"), @QueryFieldFinder(field = "cupom.impressoraFiscal.serie", name = "Série Impressora Fiscal") })
	@DinamycReportMethods(name = "Identificador")
	@JoinColumn(name = "id_cupom")
	@ForeignKey(name = "FK_cupom_f_cupom")
	public Cupom getCupom() {
		return cupom;
	}

	@Column(name = "nr_pre_venda")
	public Long getNrPreVenda() {
		return nrPreVenda;
	}

	// These to-one references load lazily as proxies, so reading their fields outside an open
	// session raises LazyInitializationException.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CLIENTE_CONVENIO")
	@ForeignKey(name = "FK_cupom_f_cliente_convenio")
	public Cliente getClienteConvenio() {
		return clienteConvenio;
	}

	// No cascade here: each CupomFiscalNota is saved and deleted on its own, and the link is
	// written from that entity's cupomFiscal property.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "cupomFiscal")
	@DinamycReportMethods(name = "Cupons Fiscais Nota")
	public List<CupomFiscalNota> getCuponsFiscaisNota() {
		return cuponsFiscaisNota;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_VENDEDOR")
	@ForeignKey(name = "FK_cupom_f_vendedor")
	public Pessoa getVendedor() {
		return vendedor;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setNrLancamento(Long nrLancamento) {
		this.nrLancamento = nrLancamento;
	}

	public void setNrPreVenda(Long nrPreVenda) {
		this.nrPreVenda = nrPreVenda;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setCpfCliente(String cpfCliente) {
		this.cpfCliente = cpfCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}

	public void setStagioCupom(Short stagioCupom) {
		this.stagioCupom = stagioCupom;
	}

	public void setPercentagemValor(Short percentagemValor) {
		this.percentagemValor = percentagemValor;
	}

	public void setImportado(Short importado) {
		this.importado = importado;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setValorVista(Double valorVista) {
		this.valorVista = valorVista;
	}

	public void setValorPrazo(Double valorPrazo) {
		this.valorPrazo = valorPrazo;
	}

	public void setValorPis(Double valorPis) {
		this.valorPis = valorPis;
	}

	public void setValorCofins(Double valorCofins) {
		this.valorCofins = valorCofins;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	public void setCupomCanceladoRef(CupomFiscal cupomCanceladoRef) {
		this.cupomCanceladoRef = cupomCanceladoRef;
	}

	public void setCupom(Cupom cupom) {
		this.cupom = cupom;
	}

	public void setConvenioCupomFiscal(ConvenioCupomFiscal convenioCupomFiscal) {
		this.convenioCupomFiscal = convenioCupomFiscal;
	}

	public void setClienteConvenio(Cliente clienteConvenio) {
		this.clienteConvenio = clienteConvenio;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	public void setItemCupomFiscal(List<ItemCupomFiscal> itemCupomFiscal) {
		this.itemCupomFiscal = itemCupomFiscal;
	}

	public void setComprovantesCDC(List<ComprovanteCreditoDebito> comprovantesCDC) {
		this.comprovantesCDC = comprovantesCDC;
	}

	public void setCuponsFiscaisNota(List<CupomFiscalNota> cuponsFiscaisNota) {
		this.cuponsFiscaisNota = cuponsFiscaisNota;
	}

	public void setVendedor(Pessoa vendedor) {
		this.vendedor = vendedor;
	}

	// Compares only identificador through EqualsBuilder; a null or non-CupomFiscal argument gives
	// false, and two instances that both still have a null id compare equal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CupomFiscal))
			return false;
		CupomFiscal castOther = (CupomFiscal) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Hashes the id alone to match equals; the value computed while the id is null differs from
	// the one after persist assigns it.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// Shows the COO number of the owned Cupom, which loads eagerly with the receipt; with no Cupom
	// set it falls back to Object's default class and hash form.
	@Override
	public String toString() {
		return (this.getCupom() != null) ? "Cupom Fiscal numero: " + this.getCupom().getNrCOO() : super.toString(); 
	}
	
	// Lazy one-to-one owned by this table through id_pre_venda_cupom_fiscal.
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pre_venda_cupom_fiscal")
	@DinamycReportMethods(name = "Pre Venda Cupom Fiscal")
	@ForeignKey(name = "FK_cupom_f_pre_venda_cf")
	public PreVendaCupomFiscal getPreVendaCupomFiscal() {
		return preVendaCupomFiscal;
	}

	public void setPreVendaCupomFiscal(PreVendaCupomFiscal preVendaCupomFiscal) {
		this.preVendaCupomFiscal = preVendaCupomFiscal;
	}

	@Column(name = "aliquota_prevista", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Aliquota Prevista")
	public Double getAliquotaPrevista() {
		return aliquotaPrevista;
	}

	public void setAliquotaPrevista(Double aliquotaPrevista) {
		this.aliquotaPrevista = aliquotaPrevista;
	}
	
	
	// Received and change amounts are stored as given; nothing in this class derives one from the
	// other or from valorTotal.
	@Column(name = "VALOR_RECEBIDO", scale=15,precision=2)
	@DinamycReportMethods(name = "Valor Recebido")
	public Double getValorRecebido(){
		return valorRecebido;
	}

	public void setValorRecebido(Double valorRecebido) {
		this.valorRecebido = valorRecebido;
	}

	@Column(name = "VALOR_TROCO", scale=15,precision=2)
	@DinamycReportMethods(name = "Valor Troco")
	public Double getValorTroco(){
		return valorTroco;
	}
	
	public void setValorTroco(Double valorTroco) {
		this.valorTroco = valorTroco;
	}
	
	@Column(name = "valor_prev_impostos", nullable = false, scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Previsao Impostos")
	public Double getValorPrevistoImpostos() {
		return valorPrevistoImpostos;
	}

	public void setValorPrevistoImpostos(Double valorPrevistoImpostos) {
		this.valorPrevistoImpostos = valorPrevistoImpostos;
	}
	
	// Free-text address of up to 250 characters, kept on the receipt itself rather than read from
	// pessoa.
	@Column(name = "endereco", length=250)
	@DinamycReportMethods(name = "Endereco")
	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_cupom_f_representante")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_cupom_f_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	
		// Both user links name Usuario as target and load lazily, one for the cancellation and one
		// for the discount.
		@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
    @JoinColumn(name = "ID_USUARIO_CANCELAMENTO")
    @ForeignKey(name = "FK_cupom_f_usu_canc")
	public Usuario getUsuarioCancelamento() {
		return usuarioCancelamento;
	}

	public void setUsuarioCancelamento(Usuario usuarioCancelamento) {
		this.usuarioCancelamento = usuarioCancelamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
    @JoinColumn(name = "ID_USUARIO_DESCONTO")
    @ForeignKey(name = "FK_cupom_f_usu_desc")
	public Usuario getUsuarioDesconto() {
		return usuarioDesconto;
	}

	public void setUsuarioDesconto(Usuario usuarioDesconto) {
		this.usuarioDesconto = usuarioDesconto;
	}
}
