/*
 * Maps each VendaServicosTouch to one row of venda_servicos_touch through JPA and Hibernate
 * annotations placed on the getters, so the persistence provider reads and writes state through
 * these accessors and not through the fields. Each record holds two child lists, itemVendaServicos
 * and itensBancoHoras, that are saved, deleted and orphan-removed together with it. It also holds
 * a relationship list that is only cascaded on save and merge, and many-to-one links to a client,
 * a representante and a plano de conta. Every getter also carries labels through the project's
 * QueryFieldsFinder and DinamycReportMethods annotations, and equality rests only on the generated
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "venda_servicos_touch")
@QueryClassFinder(name = "Venda Servicos")
@DinamycReportClass(name = "Venda Servicos")
public class VendaServicosTouch implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private ClienteFinancContSistemas clienteContSistemas;
	/**
	 * The field initializers and the constructor give a new instance zero or empty values instead
	 * of null, so code that builds a record in memory can read these fields before anything is
	 * saved.
	 */
	private Short nrParcelas = 0;
	private Short dataVencimentoDif;
	private Double valor = 0.0;
	private Date dataBase;
	private Representante representante;
	/**
	 * Starts at 0.0 because its column is declared not null, so a record saved without a
	 * commission still satisfies that column.
	 */
	private Double percComissao = 0.0;
	/**
	 * Starts as an empty list so items can be added to a new record before its first save.
	 */
	private List<ItemVendaServicosTouch> itemVendaServicos = new ArrayList<ItemVendaServicosTouch>();
	private Short tipoVenda;
	private PlanoContaGerencial planoContaGer;
	private String descricao;
	private String observacao;
	private List<RelPessoaContato> relacionamentoPessoa;
	private List<VendaServicosTouchBancoHoras> itensBancoHoras = new ArrayList<VendaServicosTouchBancoHoras>();
	private Short cancelado;
	private Short naoTarifar = 0;
	private String motivoCancelamento;

	/**
	 * Hibernate creates loaded records through this no-arg constructor and then calls the setters,
	 * so values read from the database replace these defaults, including a null read from a
	 * nullable column.
	 */
	public VendaServicosTouch() {
		this.dataVencimentoDif = 0;
		this.tipoVenda = 0;
		relacionamentoPessoa = new ArrayList<RelPessoaContato>();
		cancelado = 0;
	}

	/**
	 * Stays null until the record is persisted, when the GEN_venda_servicos_touch sequence assigns
	 * it; equals, hashCode and toString all read it.
	 */
	@Id
	@Column(name = "id_venda_servicos_touch", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_venda_servicos_touch")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day set here is not kept
	 * after a save and reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne
	@JoinColumn(name = "id_cliente_fin_cont_sistemas")
	@DinamycReportMethods(name = "Cliente Cont. Sistemas")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "clienteContSistemas.clienteContSistemas.tomadorPrestadorRps.pessoa.nome", name = "Pessoa"),
			@QueryFieldFinder(field = "clienteContSistemas.clienteContSistemas.tomadorPrestadorRps.pessoa.identificador", name = "ID Pessoa") })
	@ForeignKey(name = "FK_VENDA_SERVICOS_TOUCH_CLI_FIN")
	public ClienteFinancContSistemas getClienteContSistemas() {
		return clienteContSistemas;
	}

	public void setClienteContSistemas(ClienteFinancContSistemas clienteContSistemas) {
		this.clienteContSistemas = clienteContSistemas;
	}

	@Column(name = "nr_parcelas")
	@DinamycReportMethods(name = "Nr parcelas")
	public Short getNrParcelas() {
		return nrParcelas;
	}

	public void setNrParcelas(Short nrParcelas) {
		this.nrParcelas = nrParcelas;
	}

	@Column(name = "valor", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_base")
	@DinamycReportMethods(name = "Data Base")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataBase", name = "Data Base") })
	public Date getDataBase() {
		return dataBase;
	}

	public void setDataBase(Date dataBase) {
		this.dataBase = dataBase;
	}

	@ManyToOne
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_VENDA_SER_TOUCH_REPRESENTANT")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	/**
	 * Declared not null, so setting this to null fails when the record is written.
	 */
	@Column(name = "perc_comissao", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Perc. Comissao")
	public Double getPercComissao() {
		return percComissao;
	}

	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}

	/**
	 * The item side owns the link (mappedBy), so each item must have its vendaServicosTouch set
	 * for the foreign key to be written. ALL plus DELETE_ORPHAN means saving or deleting this
	 * record does the same to its items, and an item removed from the list is deleted.
	 */
	@OneToMany(mappedBy = "vendaServicosTouch")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Venda Servicos")
	public List<ItemVendaServicosTouch> getItemVendaServicos() {
		return itemVendaServicos;
	}

	/**
	 * With DELETE_ORPHAN, Hibernate tracks the collection instance it loaded, so on a managed
	 * record the list should be changed in place rather than swapped for a new list here.
	 */
	public void setItemVendaServicos(List<ItemVendaServicosTouch> itemVendaServicos) {
		this.itemVendaServicos = itemVendaServicos;
	}

	@Column(name = "tipo_venda")
	@DinamycReportMethods(name = "Tipo Venda")
	public Short getTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(Short tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	@Column(name = "data_vencimento_dif")
	@DinamycReportMethods(name = "Data Vencimento diferenciada")
	public Short getDataVencimentoDif() {
		return dataVencimentoDif;
	}

	public void setDataVencimentoDif(Short dataVencimentoDif) {
		this.dataVencimentoDif = dataVencimentoDif;
	}

	@ManyToOne
	@JoinColumn(name = "id_plano_conta_ger")
	@DinamycReportMethods(name = "Plano Conta gerencial")
	@ForeignKey(name = "FK_VENDA_SERVICOS_TOUCH_PC_GER")
	public PlanoContaGerencial getPlanoContaGer() {
		return planoContaGer;
	}

	public void setPlanoContaGer(PlanoContaGerencial planoContaGer) {
		this.planoContaGer = planoContaGer;
	}

	@Column(name = "descricao", length = 300)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Reads the identifier through getters instead of fields, so a Hibernate proxy, which is a
	 * subclass and passes the instanceof test, still yields its real identifier.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof VendaServicosTouch))
			return false;
		VendaServicosTouch castOther = (VendaServicosTouch) other;

		// EqualsBuilder treats two nulls as equal, so two unsaved records, both with a null
		// identifier, compare equal whatever their other fields hold.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Built from the identifier alone, so the hash changes once persisting assigns it. A record
	 * placed in a hash-based set or map before its save is filed under the old hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints "null" for the identifier on an unsaved sale, because getIdentificador() is still
		// null there.
		return String.valueOf(this.getIdentificador()) + " - " + this.getDescricao();
	}

	/**
	 * Cascades only MERGE, PERSIST and SAVE_UPDATE: saving this record saves its relationships,
	 * but deleting it, or removing an entry from the list, leaves those rows in place.
	 */
	@OneToMany(mappedBy = "vendaServicosTouch")
	@DinamycReportMethods(name = "Relacionamentos")
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.MERGE,
			org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	public List<RelPessoaContato> getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}

	public void setRelacionamentoPessoa(List<RelPessoaContato> relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}

	/**
	 * Ownership sits in VendaServicosTouchBancoHoras.getVendaServicosTouch, so each entry needs
	 * that back-reference set. As with the items, entries dropped from this list are deleted
	 * because of DELETE_ORPHAN.
	 */
	@OneToMany(mappedBy = "vendaServicosTouch")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Banco de Horas")
	public List<VendaServicosTouchBancoHoras> getItensBancoHoras() {
		return itensBancoHoras;
	}

	public void setItensBancoHoras(List<VendaServicosTouchBancoHoras> itensBancoHoras) {
		this.itensBancoHoras = itensBancoHoras;
	}

	/**
	 * The constructor sets this to 0, but the column accepts null, so a loaded record can return
	 * null here.
	 */
	@Column(name = "cancelado")
	@DinamycReportMethods(name = "Cancelado")
	public Short getCancelado() {
		return cancelado;
	}

	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}

	@Column(name = "nao_tarifar")
	@DinamycReportMethods(name = "Nao Tarifar")
	public Short getNaoTarifar() {
		return naoTarifar;
	}

	public void setNaoTarifar(Short naoTarifar) {
		this.naoTarifar = naoTarifar;
	}

	@Column(name = "motivo_cancelamento", length = 200)
	@DinamycReportMethods(name = "Motivo Cancelamento")
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

}
