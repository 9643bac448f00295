/*
 * JPA entity for the opcoes_relacionamento table, which holds email settings tied to a company. It
 * stores references to email servers and email templates for several flows, Short flags that
 * switch behaviours, and copy addresses. Hibernate reads and writes each column through its getter
 * and setter pair, and all mapping metadata sits on the getters. Identity comes from a
 * sequence-generated id, which drives equals and hashCode. A version timestamp supports optimistic
 * locking. The constructor defaults most flags to 0 so that a new row starts with them off rather
 * than null.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "opcoes_relacionamento")
@DinamycReportClass(name = "Opcoes Relacionamento")
public class OpcoesRelacionamento implements java.io.Serializable {

	/**
	 * Stays null until the entity is persisted and the sequence assigns a value. equals and
	 * hashCode both depend on it.
	 */
	private Long identificador;
	private ServidorEmail servidorEmail;
	private ServidorEmail servidorEmailMarketing;
	private java.util.Date dataCadastro;
	private java.sql.Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Flags are Short rather than boolean, with 0 as the value the constructor uses for off. Code
	 * reading them must handle null, because a row loaded from the database can carry NULL.
	 */
	private Short enviarCopia;
	private String emailCopia;
	private Short enviarCopiaRel;
	private Short enviarEmailCad;
	private Short enviarEmailAgend;
	private Short enviarEmailSol;
	private String emailCopiaRel;
	private Short enviarEmailAltRel;
	private ModeloEmail modeloCadastroRel;
	private ModeloEmail modeloAgendamentoRel;
	private ModeloEmail modeloSolucaoRel;
	private ModeloEmail modeloAlteracaoRel;
	private String emailAltRel;
	private Short usarClassificacaoMark;
	private ServidorEmail servidorEmailFaturamento;
	private ModeloEmail modeloEmailFaturamento;
	private Short enviarCopiaFaturamento;
	private String emailCopiaFaturamento;
	private ServidorEmail servidorEmailEventoNFe;
	private ModeloEmail modeloEmailEventoNFe;
	private Short enviarCopiaEventoNFe;
	private String emailCopiaEventoNFe;
	private Short enviarXMLNFeTransportadora;
	private ServidorEmail servidorEmailNFSe;
	private ModeloEmail modeloEmailNFSe;
	private Short enviarCopiaNFSe;
	private String emailCopiaNFSe;
	private Short enviarEmailCRMUsuarios;
	private Short obrigarEmailCliente;
	/**
	 * This flag gets its 0 default from the initializer rather than the constructor. The effect is
	 * the same: a new instance starts at 0.
	 */
	private Short obrigarEmailFornecedor = 0;
	/**
	 * This flag has no default in the constructor or initializer, so it stays null on a new
	 * instance until a setter is called.
	 */
	private Short filtrarAgendamentoSetor;
	private ServidorEmail servidorEmailOrdemCompra;
	private ModeloEmail modeloEmailOrdemCompra;
	private Short enviarCopiaOrdemCompra;
	private String emailCopiaOrdemCompra;

	/**
	 * Zeroes fourteen of the Short flags so a freshly created options row writes 0 instead of NULL
	 * to those columns. filtrarAgendamentoSetor and utilizarServidorPrefUsuario get no default
	 * here. All server, template and email references also start null.
	 */
	public OpcoesRelacionamento() {
		obrigarEmailCliente = 0;
		enviarCopia = 0;
		enviarCopiaRel = 0;
		enviarEmailCad = 0;
		enviarEmailAgend = 0;
		enviarEmailSol = 0;
		enviarEmailAltRel = 0;
		usarClassificacaoMark = 0;
		enviarCopiaFaturamento = 0;
		enviarCopiaEventoNFe = 0;
		enviarXMLNFeTransportadora = 0;
		enviarCopiaNFSe = 0;
		enviarEmailCRMUsuarios = 0;
		enviarCopiaOrdemCompra = 0;
	}

	/**
	 * The generator named "sequence" is backed by the GEN_Opcoes_relacionamento database sequence.
	 * The id is therefore filled on persist and should not be set by hand for new rows.
	 */
	@Id
	@Column(name = "ID_Opcoes_relacionamento")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Opcoes_relacionamento")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id. Opcoes Relacionamento")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_servidor_email")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "servidorEmail.descricao", name = "Servidor Email")})
	@DinamycReportMethods(name = "Servidor E-mail")
	@ForeignKey(name = "FK_OPCOES_REL_SERV_EMAIL")
	public ServidorEmail getServidorEmail() {
		return this.servidorEmail;
	}

	public void setServidorEmail(ServidorEmail servidorEmail) {
		this.servidorEmail = servidorEmail;
	}

	/**
	 * Links the options to a company through id_empresa. Nothing in this class limits a company to
	 * a single options row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa")})
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OPCOES_REL_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date. Any time-of-day set on the java.util.Date is
	 * gone once the entity is reloaded from the database.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public java.util.Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(java.util.Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The provider manages this timestamp as the version. It is written on insert and refreshed on
	 * each update. An update carrying an older value than the row fails with an optimistic lock
	 * error, so callers should not overwrite it.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public java.sql.Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	public void setDataAtualizacao(java.sql.Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Equality is by database id only. Any object that is not an OpcoesRelacionamento, including
	 * null, gives false. Because instanceof is used, a Hibernate proxy subclass of this entity can
	 * still match.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesRelacionamento))
			return false;
		OpcoesRelacionamento castOther = (OpcoesRelacionamento) other;
		// Returns false whenever the other side has no id yet. This includes comparing an unsaved
		// instance with itself, so two unsaved instances are never equal.
		if (castOther.getIdentificador() == null)
			return false;

		// Compares the two Long ids by value through EqualsBuilder. For example, ids 5 and 5 held
		// in separate Long objects are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 before adding each appended value's
		// hash. A null id gives 17*37 = 629, and id 5 gives 629 + 5 = 634. The hash therefore
		// changes when the id is assigned on persist. An instance placed in a HashSet before
		// saving will not be found there afterwards.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Short flag kept as 0 by the constructor. It is mapped to enviar_copia and pairs with the
	 * email_copia address below.
	 */
	@Column(name = "enviar_copia")
	@DinamycReportMethods(name = "Enviar Copia")
	public Short getEnviarCopia() {
		return enviarCopia;
	}

	public void setEnviarCopia(Short envicarCopia) {
		this.enviarCopia = envicarCopia;
	}

	/**
	 * The length of 100 only describes the column. The setter accepts a string of any length or
	 * null, so any limit applies at the database.
	 */
	@Column(name = "email_copia", length = 100)
	@DinamycReportMethods(name = "E-mail Copia")
	public String getEmailCopia() {
		return emailCopia;
	}

	public void setEmailCopia(String emailCopia) {
		this.emailCopia = emailCopia;
	}

	/**
	 * Eager relation to a second ServidorEmail row, kept separate from the main servidorEmail.
	 * Both can point to the same server or to different ones.
	 */
	@ManyToOne
	@JoinColumn(name = "id_servidor_email_mark")
	@DinamycReportMethods(name = "Servidor E-mail Marketing")
	@ForeignKey(name = "FK_OPCOES_REL_SERV_EMA_MARK")
	public ServidorEmail getServidorEmailMarketing() {
		return servidorEmailMarketing;
	}

	public void setServidorEmailMarketing(ServidorEmail servidorEmailMarketing) {
		this.servidorEmailMarketing = servidorEmailMarketing;
	}

	@Column(name = "enviar_copia_rel")
	@DinamycReportMethods(name = "Enviar Copia Rel.")
	public Short getEnviarCopiaRel() {
		return enviarCopiaRel;
	}

	public void setEnviarCopiaRel(Short enviarCopiarRel) {
		this.enviarCopiaRel = enviarCopiarRel;
	}

	@Column(name = "email_copia_rel", length = 100)
	@DinamycReportMethods(name = "E-mail Copia Rel.")
	public String getEmailCopiaRel() {
		return emailCopiaRel;
	}

	public void setEmailCopiaRel(String emailCopiaRel) {
		this.emailCopiaRel = emailCopiaRel;
	}

	/**
	 * Each template relation, here and in the three that follow, has its own join column and
	 * foreign key. Setting one template never affects the others.
	 */
	@ManyToOne
	@JoinColumn(name = "id_modelo_cad_rel")
	@DinamycReportMethods(name = "Modelo Cadastro Rel.")
	@ForeignKey(name = "FK_OPCOES_REL_MOD_EMAIL_CAD")
	public ModeloEmail getModeloCadastroRel() {
		return modeloCadastroRel;
	}

	public void setModeloCadastroRel(ModeloEmail modeloCadastroRel) {
		this.modeloCadastroRel = modeloCadastroRel;
	}

	@ManyToOne
	@JoinColumn(name = "id_modelo_agend_rel")
	@DinamycReportMethods(name = "Modelo Agendamento Rel.")
	@ForeignKey(name = "FK_OPCOES_REL_MOD_EMAIL_AGEND")
	public ModeloEmail getModeloAgendamentoRel() {
		return modeloAgendamentoRel;
	}

	public void setModeloAgendamentoRel(ModeloEmail modeloAgendamentoRel) {
		this.modeloAgendamentoRel = modeloAgendamentoRel;
	}

	@ManyToOne
	@JoinColumn(name = "id_modelo_sol_rel")
	@DinamycReportMethods(name = "Modelo Solucao Rel.")
	@ForeignKey(name = "FK_OPCOES_REL_MOD_SOL")
	public ModeloEmail getModeloSolucaoRel() {
		return modeloSolucaoRel;
	}

	public void setModeloSolucaoRel(ModeloEmail modeloSulocaoRel) {
		this.modeloSolucaoRel = modeloSulocaoRel;
	}

	@Column(name = "enviar_email_cad")
	@DinamycReportMethods(name = "Enviar E-mail Cad.")
	public Short getEnviarEmailCad() {
		return enviarEmailCad;
	}

	public void setEnviarEmailCad(Short enviarEmailCad) {
		this.enviarEmailCad = enviarEmailCad;
	}

	@Column(name = "enviar_email_agend")
	@DinamycReportMethods(name = "Enviar E-mail Agend.")
	public Short getEnviarEmailAgend() {
		return enviarEmailAgend;
	}

	public void setEnviarEmailAgend(Short enviarEmailAgend) {
		this.enviarEmailAgend = enviarEmailAgend;
	}

	@Column(name = "enviar_email_sol")
	@DinamycReportMethods(name = "Enviar E-mail Sol.")
	public Short getEnviarEmailSol() {
		return enviarEmailSol;
	}

	public void setEnviarEmailSol(Short enviarEmailSol) {
		this.enviarEmailSol = enviarEmailSol;
	}

	/**
	 * The property is named enviarEmailAltRel, but its column is enviar_email_alt. Queries written
	 * against the database must use the column name.
	 */
	@Column(name = "enviar_email_alt")
	@DinamycReportMethods(name = "Enviar E-mail Alt.")
	public Short getEnviarEmailAltRel() {
		return enviarEmailAltRel;
	}

	public void setEnviarEmailAltRel(Short enviarEmailAltRel) {
		this.enviarEmailAltRel = enviarEmailAltRel;
	}

	@ManyToOne
	@JoinColumn(name = "id_modelo_alt_rel")
	@DinamycReportMethods(name = "Modelo Alt. Rel.")
	@ForeignKey(name = "FK_OPCOES_REL_MOD_ALT")
	public ModeloEmail getModeloAlteracaoRel() {
		return modeloAlteracaoRel;
	}

	public void setModeloAlteracaoRel(ModeloEmail modelosAlteracaoRel) {
		this.modeloAlteracaoRel = modelosAlteracaoRel;
	}

	@Column(name = "email_alt_rel", length = 100)
	@DinamycReportMethods(name = "E-mail Alt. Rel.")
	public String getEmailAltRel() {
		return emailAltRel;
	}

	public void setEmailAltRel(String emailAltRel) {
		this.emailAltRel = emailAltRel;
	}

	@Column(name = "usar_classificacao_mark")
	@DinamycReportMethods(name = "Usar Classificacao Marketing")
	public Short getUsarClassificacaoMark() {
		return usarClassificacaoMark;
	}

	public void setUsarClassificacaoMark(Short usarClassificacaoMark) {
		this.usarClassificacaoMark = usarClassificacaoMark;
	}

	/**
	 * The billing flow has its own server, template, copy flag and copy address in the four
	 * properties starting here. The NFe event, NFSe and purchase-order groups below follow the
	 * same pattern.
	 */
	@ManyToOne
	@JoinColumn(name = "id_servidor_email_fat")
	@DinamycReportMethods(name = "Servidor E-mail Faturamento")
	@ForeignKey(name = "FK_OPCOES_REL_SERV_EMA_FAT")
	public ServidorEmail getServidorEmailFaturamento() {
		return servidorEmailFaturamento;
	}

	public void setServidorEmailFaturamento(ServidorEmail serivdorEmailFaturamento) {
		this.servidorEmailFaturamento = serivdorEmailFaturamento;
	}

	@ManyToOne
	@JoinColumn(name = "id_modelo_email_fat")
	@DinamycReportMethods(name = "Modelo E-mail Faturamento")
	@ForeignKey(name = "FK_OPCOES_REL_MOD_EMA_FAT")
	public ModeloEmail getModeloEmailFaturamento() {
		return modeloEmailFaturamento;
	}

	public void setModeloEmailFaturamento(ModeloEmail modeloEmailFaturamento) {
		this.modeloEmailFaturamento = modeloEmailFaturamento;
	}

	@Column(name = "enviar_copia_fat")
	@DinamycReportMethods(name = "Enviar Copia Faturamento")
	public Short getEnviarCopiaFaturamento() {
		return enviarCopiaFaturamento;
	}

	public void setEnviarCopiaFaturamento(Short enviarCopiaFaturamento) {
		this.enviarCopiaFaturamento = enviarCopiaFaturamento;
	}

	@Column(name = "email_copia_fat", length = 100)
	@DinamycReportMethods(name = "E-mail Copia Faturamento")
	public String getEmailCopiaFaturamento() {
		return emailCopiaFaturamento;
	}

	public void setEmailCopiaFaturamento(String emailCopiaFaturamento) {
		this.emailCopiaFaturamento = emailCopiaFaturamento;
	}

	/**
	 * Eager reference to the server for the NFe event flow. It is stored in
	 * id_servidor_email_evento, separately from the billing server.
	 */
	@ManyToOne
	@JoinColumn(name = "id_servidor_email_evento")
	@DinamycReportMethods(name = "Servidor E-mail Evento NFe")
	@ForeignKey(name = "FK_OPCOES_REL_SERV_EVENTO")
	public ServidorEmail getServidorEmailEventoNFe() {
		return servidorEmailEventoNFe;
	}

	public void setServidorEmailEventoNFe(ServidorEmail servidorEmailEventoNFe) {
		this.servidorEmailEventoNFe = servidorEmailEventoNFe;
	}

	@ManyToOne
	@JoinColumn(name = "id_modelo_email_evento")
	@DinamycReportMethods(name = "Modelo E-mail Evento")
	@ForeignKey(name = "FK_OPCOES_REL_MOD_EMAIL_EVENTO")
	public ModeloEmail getModeloEmailEventoNFe() {
		return modeloEmailEventoNFe;
	}

	public void setModeloEmailEventoNFe(ModeloEmail modeloEmailEventoNFe) {
		this.modeloEmailEventoNFe = modeloEmailEventoNFe;
	}

	@Column(name = "enviar_copia_evento")
	@DinamycReportMethods(name = "Enviar Copia Evento")
	public Short getEnviarCopiaEventoNFe() {
		return enviarCopiaEventoNFe;
	}

	public void setEnviarCopiaEventoNFe(Short enviarCopiaEventoNFe) {
		this.enviarCopiaEventoNFe = enviarCopiaEventoNFe;
	}

	@Column(name = "email_copia_evento", length = 100)
	@DinamycReportMethods(name = "E-mail Copia Evento")
	public String getEmailCopiaEventoNFe() {
		return emailCopiaEventoNFe;
	}

	public void setEmailCopiaEventoNFe(String emailCopiaEventoNFe) {
		this.emailCopiaEventoNFe = emailCopiaEventoNFe;
	}

	/**
	 * Short flag mapped to enviar_xmlnfe_transportadora. The constructor defaults it to 0.
	 */
	@Column(name = "enviar_xmlnfe_transportadora")
	@DinamycReportMethods(name = "Enviar XML NFe Transportadora")
	public Short getEnviarXMLNFeTransportadora() {
		return enviarXMLNFeTransportadora;
	}

	public void setEnviarXMLNFeTransportadora(Short enviarXMLNFeTransportadora) {
		this.enviarXMLNFeTransportadora = enviarXMLNFeTransportadora;
	}

	@ManyToOne
	@JoinColumn(name = "id_servidor_email_nfse")
	@DinamycReportMethods(name = "Servidor Email NFSe")
	@ForeignKey(name = "FK_OPCOES_REL_SERV_EMAIL_NFSE")
	public ServidorEmail getServidorEmailNFSe() {
		return servidorEmailNFSe;
	}

	public void setServidorEmailNFSe(ServidorEmail servidorEmailNFSe) {
		this.servidorEmailNFSe = servidorEmailNFSe;
	}

	/**
	 * Template for the NFSe flow, stored in id_modelo_email_nfse. It is independent of the NFSe
	 * server reference above.
	 */
	@ManyToOne
	@JoinColumn(name = "id_modelo_email_nfse")
	@DinamycReportMethods(name = "Servidor Email NFSe")
	@ForeignKey(name = "FK_OPCOES_REL_MODELO_EMAIL_NFSE")
	public ModeloEmail getModeloEmailNFSe() {
		return modeloEmailNFSe;
	}

	public void setModeloEmailNFSe(ModeloEmail modeloEmailNFSe) {
		this.modeloEmailNFSe = modeloEmailNFSe;
	}

	@Column(name = "enviar_copia_nfse")
	@DinamycReportMethods(name = "Enviar Copia NFSe")
	public Short getEnviarCopiaNFSe() {
		return enviarCopiaNFSe;
	}

	public void setEnviarCopiaNFSe(Short enviarCopiaNFSe) {
		this.enviarCopiaNFSe = enviarCopiaNFSe;
	}

	@Column(name = "email_copia_nfse", length = 100)
	@DinamycReportMethods(name = "Email Copia NFSe")
	public String getEmailCopiaNFSe() {
		return emailCopiaNFSe;
	}

	public void setEmailCopiaNFSe(String emailCopiaNFSe) {
		this.emailCopiaNFSe = emailCopiaNFSe;
	}

	/**
	 * Short flag defaulted to 0 by the constructor, read and written through the
	 * Enviar_email_crm_usuarios column.
	 */
	@Column(name = "Enviar_email_crm_usuarios")
	@DinamycReportMethods(name = "Enviar Email CRM Usuarios")
	public Short getEnviarEmailCRMUsuarios() {
		return enviarEmailCRMUsuarios;
	}

	public void setEnviarEmailCRMUsuarios(Short enviarEmailCRMUsuarios) {
		this.enviarEmailCRMUsuarios = enviarEmailCRMUsuarios;
	}

	/**
	 * The constructor leaves this flag null. A caller that unboxes it without a null check will
	 * throw on a new instance.
	 */
	@Column(name = "filtrar_agend_setor")
	@DinamycReportMethods(name = "Filtrar Agendamentos Setor")
	public Short getFiltrarAgendamentoSetor() {
		return filtrarAgendamentoSetor;
	}

	public void setFiltrarAgendamentoSetor(Short filtrarAgendamentoSetor) {
		this.filtrarAgendamentoSetor = filtrarAgendamentoSetor;
	}

	/**
	 * Defaulted to 0 in the constructor and mapped to obrigar_email_cliente. Like every flag here,
	 * its setter accepts null.
	 */
	@Column(name = "obrigar_email_cliente")
	@DinamycReportMethods(name = "Obrigar Email cliente")
	public Short getObrigarEmailCliente() {
		return obrigarEmailCliente;
	}

	public void setObrigarEmailCliente(Short obrigarEmailCliente) {
		this.obrigarEmailCliente = obrigarEmailCliente;
	}

	@Column(name = "obrigar_email_fornecedor")
	@DinamycReportMethods(name = "Obrigar Email Fornecedor")
	public Short getObrigarEmailFornecedor() {
		return obrigarEmailFornecedor;
	}

	public void setObrigarEmailFornecedor(Short obrigarEmailFornecedor) {
		this.obrigarEmailFornecedor = obrigarEmailFornecedor;
	}

	/**
	 * Unlike the eager relations above, this one is LAZY. The getter may return an uninitialized
	 * Hibernate proxy, and reading the proxy's data after its session is closed raises a lazy
	 * initialization error. targetEntity names the same type the getter already returns.
	 */
	@ManyToOne(targetEntity = ServidorEmail.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVIDOR_EMAIL_ORDEM_COMPRA")
	@DinamycReportMethods(name = "Servidor Email Ordem Compra")
	@ForeignKey(name = "FK_OPCOES_REL_SERV_EMAIL_OC")
	public ServidorEmail getServidorEmailOrdemCompra() {
		return servidorEmailOrdemCompra;
	}

	public void setServidorEmailOrdemCompra(ServidorEmail servidorEmailOrdemCompra) {
		this.servidorEmailOrdemCompra = servidorEmailOrdemCompra;
	}

	/**
	 * Also LAZY, so the same proxy and open-session rule applies to the purchase-order template.
	 */
	@ManyToOne(targetEntity = ModeloEmail.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_EMAIL_ORDEM_COMPRA")
	@DinamycReportMethods(name = "Modelo Email Ordem Compra")
	@ForeignKey(name = "FK_OPCOES_REL_MOD_EMAIL_OC")
	public ModeloEmail getModeloEmailOrdemCompra() {
		return modeloEmailOrdemCompra;
	}

	public void setModeloEmailOrdemCompra(ModeloEmail modeloEmailOrdemCompra) {
		this.modeloEmailOrdemCompra = modeloEmailOrdemCompra;
	}

	/**
	 * Defaulted to 0 in the constructor and mapped to the uppercase ENVIAR_COPIA_ORDEM_COMPRA
	 * column.
	 */
	@Column(name = "ENVIAR_COPIA_ORDEM_COMPRA")
	@DinamycReportMethods(name = "Enviar Copia Ordem Compra")
	public Short getEnviarCopiaOrdemCompra() {
		return enviarCopiaOrdemCompra;
	}

	public void setEnviarCopiaOrdemCompra(Short enviarCopiaOrdemCompra) {
		this.enviarCopiaOrdemCompra = enviarCopiaOrdemCompra;
	}

	/**
	 * Purchase-order copy address with a column length of 100. Like the other address setters,
	 * this setter does not check the length.
	 */
	@Column(name = "EMAIL_COPIA_ORDEM_COMPRA", length = 100)
	@DinamycReportMethods(name = "Email Copia Ordem Compra")
	public String getEmailCopiaOrdemCompra() {
		return emailCopiaOrdemCompra;
	}

	public void setEmailCopiaOrdemCompra(String emailCopiaOrdemCompra) {
		this.emailCopiaOrdemCompra = emailCopiaOrdemCompra;
	}

	/**
	 * These two fields are declared after the other members. Under property access their position
	 * does not affect the mapping, which comes from the getters below.
	 */
	private ServidorEmail servidorEmailHolerite;
	/**
	 * No default is set in the constructor, so this flag is null until assigned or loaded.
	 */
	private Short utilizarServidorPrefUsuario;

	/**
	 * LAZY relation to the payslip server, with the same proxy behaviour as the purchase-order
	 * relations. It is stored in ID_SERVIDOR_EMAIL_HOLERITE.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVIDOR_EMAIL_HOLERITE")
	@ForeignKey(name = "FK_OPC_REL_SERVID_EMAIL_HOLERI")
	@DinamycReportMethods(name = "Servidor Email Holerite")
	public ServidorEmail getServidorEmailHolerite() {
		return servidorEmailHolerite;
	}

	public void setServidorEmailHolerite(ServidorEmail servidorEmailHolerite) {
		this.servidorEmailHolerite = servidorEmailHolerite;
	}

	/**
	 * Short flag with no constructor default. A newly created entity persists NULL here unless a
	 * value is set first.
	 */
	@Column(name = "UTILIZAR_SERVIDOR_PREF_USUARIO")
	@DinamycReportMethods(name = "Utilizar Servidor Pref Usuario")
	public Short getUtilizarServidorPrefUsuario() {
		return utilizarServidorPrefUsuario;
	}

	public void setUtilizarServidorPrefUsuario(Short utilizarServidorPrefUsuario) {
		this.utilizarServidorPrefUsuario = utilizarServidorPrefUsuario;
	}
}
