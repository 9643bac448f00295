/*
 * Maps one inspection service order to the ORDEM_SERVICO_INSPECAO table as a Hibernate/JPA entity,
 * together with its links to company, inspection type, owner, vehicle, scope, payment terms,
 * representative, RPS model, users and billing group. Because @Id sits on a getter, JPA uses
 * property access: every mapping annotation lives on a getter, and Hibernate reads and writes
 * state through the getter/setter pairs. The same getters carry @QueryFieldsFinder entries that
 * expose searchable paths, some of them nested, and @DinamycReportMethods labels that name columns
 * in dynamic reports. The constructor seeds numeric and flag defaults so a fresh instance can be
 * inserted without nulls in its non-null columns. Equality and hashing go by the generated
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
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
 * Under property access, an annotation placed on one of the private fields below is not read as
 * mapping by default, so any new mapping must go on its getter.
 */
@Entity
@Table(name="ORDEM_SERVICO_INSPECAO")
@QueryClassFinder(name = "Ordem Servico Inspecao")
@DinamycReportClass(name = "Ordem Servico Inspecao")
public class OrdemServicoInspecao implements Serializable {

	/**
	 * Stays null until the entity is persisted and the sequence assigns a value; equals and
	 * hashCode depend on it.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date dataEmissao;
	private TipoInspecao tipoInspecao;
	private Long numeroOS;
	private Proprietario proprietario;
	private Veiculo veiculo;
	private Escopo escopo;
	private List<MotivoInspecaoVeicular> motivoInspecaoVeicular;
	private Double valor;
	private Double desconto;
	private Double acrescimo;
	private Usuario autorizado;
	private String observacao;
	private CondicoesPagamento condicaoPagamento;
	private Representante representante;
	private ModeloRPS modeloRPS;
	private Short status;
	private Usuario usuario;
	private TomadorPrestadorRps tomadorPrestadorRps;
	private Double valorLiquido;
	private String parcelas;
	/**
	 * Set to an empty list at declaration, so getTitulos never returns null on a new instance.
	 */
	private List<Titulo> titulos = new ArrayList<Titulo>();
	private Double valorComissao;
	private Double percComissao;
	private TabelaPrecoEscopoItem tabelaPrecoEscopoItem;
	private GrupoApuracaoOSInspecao grupoApuracaoOSInspecao;
	private LiberacaoOsServicoInspecao liberacaoOS;
	private Double nrBocas;
	private Short informarBocaAdd;
	private String descricaoEscopo;
	private String documentoEscopo;
	private String descricaoMotivoInspecao;
	private String opcoesInspecao;
	private OSOtimiza osOtimiza;
	private Short imprimirResolucaoContran;
	private String processoRelatorio;
	private String revisaoRelatorio;	

	/**
	 * The zero defaults matter most for VALOR_LIQUIDO, perc_comissao and nr_bocas, which are
	 * mapped nullable = false; without them, inserting a new order that never set these would
	 * break the constraint. Status starts at 0, imprimirResolucaoContran at 1, and the motive list
	 * starts empty rather than null.
	 */
	public OrdemServicoInspecao() {
		super();
		this.valor = 0.00;
		this.desconto = 0.00;
		this.acrescimo = 0.00;
		this.valorLiquido = 0.00;
		this.valorComissao = 0.00;
		this.percComissao = 0.00;
		this.nrBocas = 0.00;
		this.informarBocaAdd = (short) 0;
		this.valorComissao = 0.00;
		this.imprimirResolucaoContran = (short) 1;
		this.motivoInspecaoVeicular = new ArrayList<MotivoInspecaoVeicular>();
		this.status = (short) 0;
	}

	/**
	 * GenerationType.AUTO lets the Hibernate dialect choose the strategy; where it picks a
	 * sequence, it uses GEN_ORDEM_SERVICO_INSPECAO through the generator named "sequence".
	 */
	@Id
	@Column(name = "ID_ORDEM_SERVICO_INSPECAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ORDEM_SERVICO_INSPECAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ORDEM_SERVICO_INS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, while dataEmissao below is a TIMESTAMP and
	 * also keeps the time of day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Timestamp versioning: on each update Hibernate writes a new timestamp and checks the old
	 * value in the WHERE clause. If another transaction changed the row first, no row matches and
	 * the update fails as stale. Setting this by hand changes the value that the check compares
	 * against.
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

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATA_EMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data Emissao") })
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * LAZY yields a proxy, so reading its fields, as toString does, needs an open session.
	 * Searches filter on tipoInspecao.descricao with a field length of 60.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_INSPECAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "tipoInspecao.descricao", name = "Tipo de Inspecao",length=60) })
	@DinamycReportMethods(name = "Tipo Inspecao")
	@ForeignKey(name = "FK_ORDEM_SERVICO_INS_TIP_INS")
	public TipoInspecao getTipoInspecao() {
		return tipoInspecao;
	}

	public void setTipoInspecao(TipoInspecao tipoInspecao) {
		this.tipoInspecao = tipoInspecao;
	}

	@Column(name = "NUMERO_OS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroOS", name = "Número Ordem Servico") })
	@DinamycReportMethods(name = "Numero OS")
	public Long getNumeroOS() {
		return numeroOS;
	}

	public void setNumeroOS(Long numeroOS) {
		this.numeroOS = numeroOS;
	}

	/**
	 * Two nested paths are searchable here: the owner's person name and the CNPJ/CPF kept under
	 * pessoa.complemento.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PROPRIETARIO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "proprietario.pessoa.nome", name = "Nome Proprietario"),
			@QueryFieldFinder(field = "proprietario.pessoa.complemento.cnpj", name = "CNPJ/CPF Proprietario") })
	@DinamycReportMethods(name = "Proprietario")
	@ForeignKey(name = "FK_ORDEM_SERVICO_INS_PROP")
	public Proprietario getProprietario() {
		return proprietario;
	}

	public void setProprietario(Proprietario proprietario) {
		this.proprietario = proprietario;
	}

	/**
	 * Searches can filter by plate and by veiculo.numeroRenavan, shown under the label "Renavam".
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_VEICULO")
	@DinamycReportMethods(name = "Veiculo")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "veiculo.placa", name = "Placa"),
			@QueryFieldFinder(field = "veiculo.numeroRenavan", name = "Renavam") })
	@ForeignKey(name = "FK_ORDEM_SERVICO_INS_VEIC")
	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESCOPO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "escopo.descricao", name = "Escopo") })
	@DinamycReportMethods(name = "Escopo")
	@ForeignKey(name = "FK_ORDEM_SERVICO_INS_ESCO")
	public Escopo getEscopo() {
		return escopo;
	}

	public void setEscopo(Escopo escopo) {
		this.escopo = escopo;
	}

	/**
	 * Motives are linked through the ORDEM_SERVICO_MOTIVO join table. With no cascade declared,
	 * each MotivoInspecaoVeicular must already be persisted, and saving the order writes only the
	 * link rows. FetchMode.SELECT loads the list with its own query on first access.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "ORDEM_SERVICO_MOTIVO", joinColumns = { @JoinColumn(name = "ID_ORDEM_SERVICO_INSPECAO") }, inverseJoinColumns = { @JoinColumn(name = "ID_MOTIVO_INSPECAO") })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Motivo Inspecao")
	@ForeignKey(name = "FK_ORDEM_SERV_MOT_OS_INS",inverseName="FK_ORDEM_SERV_MOT_MOT_INS_V")
	public List<MotivoInspecaoVeicular> getMotivoInspecaoVeicular() {
		return motivoInspecaoVeicular;
	}

	public void setMotivoInspecaoVeicular(
			List<MotivoInspecaoVeicular> motivoInspecaoVeicular) {
		this.motivoInspecaoVeicular = motivoInspecaoVeicular;
	}

	/**
	 * The finder entry on this getter targets the field "valorLiquido" under the label "Valor", so
	 * a search by "Valor" filters on VALOR_LIQUIDO, not on this VALOR column.
	 */
	@Column(name = "VALOR", scale = 15, precision = 6)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valorLiquido", name = "Valor") })
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Column(name = "DESCONTO", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Desconto")
	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	@Column(name = "ACRESCIMO", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Acrescimo")
	public Double getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(Double acrescimo) {
		this.acrescimo = acrescimo;
	}

	/**
	 * Joins on ID_USUARIO_LIBERACAO, apart from the usuario association on ID_USUARIO, although
	 * both reference Usuario.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO_LIBERACAO")
	@DinamycReportMethods(name = "Usuario Autorizado")
	@ForeignKey(name = "FK_ORDEM_SERVICO_INS_USUA")
	public Usuario getAutorizado() {
		return autorizado;
	}

	public void setAutorizado(Usuario autorizado) {
		this.autorizado = autorizado;
	}

	@Column(name = "OBSERVACAO", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICAO_PAGAMENTO")
	@DinamycReportMethods(name = "Condicao Pagamento")
	@ForeignKey(name = "FK_ORDEM_SERVICO_INS_CON_PAG")
	public CondicoesPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(CondicoesPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_REPRESENTANTE")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "representante.pessoa.nome", name = "Nome Representante"),
			@QueryFieldFinder(field = "representante.pessoa.complemento.cnpj", name = "CNPJ/CPF Representante") })
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_ORDEM_SERVICO_INS_REPRE")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_RPS")
	@DinamycReportMethods(name = "Modelo RPS")
	@ForeignKey(name = "FK_ORDEM_SERVICO_INS_MOD_RPS")
	public ModeloRPS getModeloRPS() {
		return modeloRPS;
	}

	public void setModeloRPS(ModeloRPS modeloRPS) {
		this.modeloRPS = modeloRPS;
	}

	/**
	 * Stored as a Short code that starts at 0 from the constructor and is exposed both to search
	 * and to reports.
	 */
	@Column(name = "STATUS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "status", name = "Status") })
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_ORDEM_SERVICO_INS_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Searchable by the taker's person name and CNPJ/CPF, shown under the labels
	 * "Tomador/Cliente".
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TOMADOR_PRESTADOR_RPS")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador/Cliente"),
			@QueryFieldFinder(field = "tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF Tomador/Cliente") })
	@DinamycReportMethods(name = "Tomador Prestador RPS")
	@ForeignKey(name = "FK_ORDEM_SERVICO_INS_TOMADOR")
	public TomadorPrestadorRps getTomadorPrestadorRps() {
		return tomadorPrestadorRps;
	}

	public void setTomadorPrestadorRps(
			TomadorPrestadorRps tomadorPrestadorRps) {
		this.tomadorPrestadorRps = tomadorPrestadorRps;
	}

	/**
	 * Mapped nullable = false; the constructor's 0.00 keeps inserts valid until a value is set,
	 * and passing null here would make the insert or update fail.
	 */
	@Column(name = "VALOR_LIQUIDO", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Valor Liquido")
	public Double getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	@Column(name = "PARCELAS", length = 100)
	@DinamycReportMethods(name = "Parcelas")
	public String getParcelas() {
		return parcelas;
	}

	public void setParcelas(String parcelas) {
		this.parcelas = parcelas;
	}

	/**
	 * When both sides have an identifier, only the identifiers are compared: an order built with
	 * id 5 equals one loaded with id 5. If either id is null, it falls back to Object identity, so
	 * two unsaved instances are equal only when they are the same reference.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OrdemServicoInspecao))
			return false;
		OrdemServicoInspecao castOther = (OrdemServicoInspecao) other;
		if (this.getIdentificador() != null && castOther.getIdentificador()!=null)
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		return super.equals(other);

	}

	/**
	 * Hashes only the identifier. With the default HashCodeBuilder seed 17 and multiplier 37, a
	 * null id gives 17 * 37 = 629, and the hash changes once the id is assigned. An unsaved order
	 * placed in a HashSet may therefore no longer be found after it is persisted.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	/**
	 * Titulo owns the foreign key through its ordemServicoInspecao property, so each added Titulo
	 * must point back to this order or the link is not written. ALL plus DELETE_ORPHAN means
	 * saving or deleting the order does the same to its titles, and removing a Titulo from this
	 * list deletes its row. On a managed entity, change the existing list's contents rather than
	 * pass a new list to setTitulos, because Hibernate tracks the orphan-delete collection
	 * instance itself.
	 */
	@OneToMany(mappedBy = "ordemServicoInspecao", fetch = FetchType.LAZY,cascade={CascadeType.ALL})
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Titulos")
	public List<Titulo> getTitulos() {
		return titulos;
	}

	public void setTitulos(List<Titulo> titulos) {
		this.titulos = titulos;
	}

	@Column(name = "valor_comissao", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Valor Comissao")
	public Double getValorComissao() {
		return valorComissao;
	}

	public void setValorComissao(Double valorComissao) {
		this.valorComissao = valorComissao;
	}

	@Column(name = "perc_comissao", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Perc. Comissao")
	public Double getPercComissao() {
		return percComissao;
	}

	public void setPercComissao(Double percComissao) {
		this.percComissao = percComissao;
	}

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name="ID_TABELA_PRECO_ESCOPO_ITEM")
    @DinamycReportMethods(name="Tabela Preco Escopo Item")
    @ForeignKey(name = "FK_ORDEM_SERVICO_INS_TAB_PR_IT")
    public TabelaPrecoEscopoItem getTabelaPrecoEscopoItem() {
		return tabelaPrecoEscopoItem;
	}

	public void setTabelaPrecoEscopoItem(
			TabelaPrecoEscopoItem tabelaPrecoEscopoItem) {
		this.tabelaPrecoEscopoItem = tabelaPrecoEscopoItem;
	}    
    

	/**
	 * With numeroOS 120 and a type description "Periodica", this returns "120 -Periodica". It
	 * reads tipoInspecao, so with a lazy proxy it needs an open session. Without a number it uses
	 * Object.toString.
	 */
	@Override
	public String toString() {
		if (this.getNumeroOS() != null)
			return numeroOS.toString()+" -"+tipoInspecao.getDescricao();
		return super.toString();

	}

   @ManyToOne(fetch = FetchType.LAZY)
   @JoinColumn(name = "ID_GRUPO_APURACAO_OS_INSPECAO")
   @QueryFieldsFinder(fields =  {@QueryFieldFinder(field = "grupoApuracaoOSInspecao.rps.numero", name = "Numero RPS")})
   @DinamycReportMethods(name = "Grupo Apuracao OS Inspecao")
   @ForeignKey(name = "FK_ORDEM_SERVICO_INS_GR_APUR")
   public GrupoApuracaoOSInspecao getGrupoApuracaoOSInspecao() {
    return grupoApuracaoOSInspecao;
   }

   public void setGrupoApuracaoOSInspecao(GrupoApuracaoOSInspecao grupoApuracaoOSInspecao) {
	this.grupoApuracaoOSInspecao = grupoApuracaoOSInspecao;
   }


	@ManyToOne(targetEntity = LiberacaoOsServicoInspecao.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Liberação de OS")
	@JoinColumn(name = "id_liberacao_os_inspecao")
	@ForeignKey(name="FK_ORDEM_SERVICO_INS_LIBER_OS")
	public LiberacaoOsServicoInspecao getLiberacaoOS() {
		return liberacaoOS;
	}

	public void setLiberacaoOS(LiberacaoOsServicoInspecao liberacaoOS) {
		this.liberacaoOS = liberacaoOS;
	}
	
	/**
	 * Mapped nullable = false and defaulted to 0.00 in the constructor, so a new order inserts
	 * with zero unless this is set.
	 */
	@Column(name = "nr_bocas", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Nr Bocas")
	public Double getNrBocas() {
		return nrBocas;
	}

	public void setNrBocas(Double nrBocas) {
		this.nrBocas = nrBocas;
	}

	@Column(name = "informar_boca_add")
	@DinamycReportMethods(name = "Informar Boca Add")
	public Short getInformarBocaAdd() {
		return informarBocaAdd;
	}

	public void setInformarBocaAdd(Short informarBocaAdd) {
		this.informarBocaAdd = informarBocaAdd;
	}

	@Column(name="DESCRICAO_ESCOPO",length=500)
	@DinamycReportMethods(name = "Descricao Escopo")
	public String getDescricaoEscopo() {
		return descricaoEscopo;
	}

	public void setDescricaoEscopo(String descricaoEscopo) {
		this.descricaoEscopo = descricaoEscopo;
	}

	@Column(name="DOCUMENTO_ESCOPO",length=500)
	@DinamycReportMethods(name = "Documento Escopo")
	public String getDocumentoEscopo() {
		return documentoEscopo;
	}

	public void setDocumentoEscopo(String documentoEscopo) {
		this.documentoEscopo = documentoEscopo;
	}
	
	@Column(name="DESCRICAO_MOTIVO_INSPECAO",length=500)
	@DinamycReportMethods(name = "Motivo Inspecao")
	public String getDescricaoMotivoInspecao() {
		return descricaoMotivoInspecao;
	}

	public void setDescricaoMotivoInspecao(String descricaoMotivoInspecao) {
		this.descricaoMotivoInspecao = descricaoMotivoInspecao;
	}
	
	@Column(name="OPCOES_INSPECAO",length=500)
	@DinamycReportMethods(name = "Opcoes Inspecao")
	public String getOpcoesInspecao() {
		return opcoesInspecao;
	}

	public void setOpcoesInspecao(String opcoesInspecao) {
		this.opcoesInspecao = opcoesInspecao;
	}
	
	/**
	 * Inverse side: OSOtimiza holds the foreign key in its ordemInspecao property, so setting only
	 * this side writes no link. Merge, persist and save-update cascade to it, but deleting the
	 * order does not delete the OSOtimiza.
	 */
	@OneToOne(mappedBy="ordemInspecao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "OS Otimiza")
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
	public OSOtimiza getOsOtimiza() {
		return osOtimiza;
	}

	public void setOsOtimiza(OSOtimiza osOtimiza) {
		this.osOtimiza = osOtimiza;
	}
	
	/**
	 * Starts at 1 from the constructor, unlike the other Short flags here, which start at 0.
	 */
	@Column(name = "IMPRIMIR_RESOLUCAO_CONTRAN")
	@DinamycReportMethods(name = "Imprimir Resolucao Contran")
	public Short getImprimirResolucaoContran() {
		return imprimirResolucaoContran;
	}

	public void setImprimirResolucaoContran(Short imprimirResolucaoContran) {
		this.imprimirResolucaoContran = imprimirResolucaoContran;
	}
	
	@Column(name="PROCESSO_RELATORIO",length=300)
	@DinamycReportMethods(name="Processo Relatorio")
	public String getProcessoRelatorio() {
		return processoRelatorio;
	}

	/**
	 * The parameter name differs from the property, but the method writes only processoRelatorio;
	 * revisaoRelatorio has its own setter.
	 */
	public void setProcessoRelatorio(String processoRevisaoRelatorio) {
		this.processoRelatorio = processoRevisaoRelatorio;
	}

	@Column(name="REVISAO_RELATORIO",length=300)
	@DinamycReportMethods(name="Revisao Relatorio")
	public String getRevisaoRelatorio() {
		return revisaoRelatorio;
	}

	public void setRevisaoRelatorio(String revisaoRelatorio) {
		this.revisaoRelatorio = revisaoRelatorio;
	}
	
}
