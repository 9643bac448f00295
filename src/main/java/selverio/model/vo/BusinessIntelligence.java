/*
 * Maps a business-intelligence definition to the business_intelligence table through
 * Hibernate/JPA. Every mapping annotation sits on a getter, so Hibernate reads and writes state
 * through the getter/setter pairs, and any new persistent property must be annotated on its
 * getter. Scalar columns hold text, version counters and Short flags. Associations link the
 * definition to four single-valued entities (objects, SQL, HQL, Java class code), to groups,
 * companies and nodes through join tables, and to child lists that are saved and deleted with it.
 * The four unique constraints keep each of those single-valued references on a row no other
 * definition uses, and equals and hashCode depend only on the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "business_intelligence", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_BUSINESS_INTELLIGENCE", columnNames = { "ID_BUSINESS_JAVA_CLASS_CODE" }),
		@UniqueConstraint(name = "UNQ2_BUSINESS_INTELLIGENCE", columnNames = { "ID_BUSINESS_INTEL_OBJ" }), @UniqueConstraint(name = "UNQ3_BUSINESS_INTELLIGENCE", columnNames = { "ID_BUSINESS_INT_CONS_SQL" }),
		@UniqueConstraint(name = "UNQ4_BUSINESS_INTELLIGENCE", columnNames = { "ID_BUSINESS_INT_CONS_HQL" }) })
@DinamycReportClass(name = "Business Inteligence")
public class BusinessIntelligence implements Serializable {

	private Long identificador;
	private String descricao;
	private String observacao;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private Empresa empresa;
	private List<Grupo> grupos;
	private Short liberarPdf;
	private Short liberarWord;
	private Short liberarExcel;
	private Short liberarVisualizacao;
	private Short liberarODT;
	private Short liberarExcelDireto;
	private Short liberarHTML;
	// Field initializers run before the constructor body, so tipoBI, tipoClassificacaoBI and ativo
	// start at 0 and the three initialized child lists start empty on every instance.
	private Short tipoBI = 0;
	private List<DadoAdicionalBI> dadosAdicionalBI = new ArrayList<>();
	private BusinessIntelligenceObjetos businessIntelligenceObjetos;
	private List<BusinessIntelligenceFiles> businessIntelligenceFiles = new ArrayList<>();
	private List<Nodo> nodos = new ArrayList<>();
	private Short tipoImpressora;
	private String nomeImpressora;
	private BusinessIntConsSQL businessIntConsSQL;
	private BusinessIntConsHQL businessIntConsHQL;
	private List<BusinessIntelligenceDados> dadosImagens = new ArrayList<>();
	private Pessoa pessoaResponsavel;
	private Short filtrarEmpresa;
	private List<Empresa> empresas;
	private Long numeroVersao;
	private BusinessJavaClassCode businessJavaClassCode;
	private String serialLocalBI;
	private Long numeroVersaoRep;
	private List<BusinessIntelligenceFormGer> formatosGeracao;
	private Integer nrVersaoEstruturaBI;
	private String caminhoJrxmlLayoutDef;
	private Short carregarAuto;
	private String tituloRelatorio;
	private String numeroControle;
	private Short tipoClassificacaoBI = 0;
	private Long numeroBI;
	private Short ativo = 0;
	private BusinessIntelligenceInf businessIntelligenceInf;
	
	// Hibernate calls this no-argument constructor and then applies a loaded row through the
	// setters, so these defaults only survive on instances built in code; a null column still
	// overwrites them with null. The other collections get empty lists here so callers can add
	// without a null check, every export flag plus carregarAuto and filtrarEmpresa start at 0, and
	// both version counters start at 1.
	public BusinessIntelligence(){
		grupos = new ArrayList<Grupo>();
		empresas = new ArrayList<Empresa>();
		formatosGeracao = new ArrayList<BusinessIntelligenceFormGer>();
		liberarExcel = 0;
		liberarExcelDireto = 0;
		liberarHTML = 0;
		liberarODT = 0;
		liberarPdf = 0;
		liberarVisualizacao = 0;
		liberarWord = 0;
		carregarAuto = 0;
		tipoImpressora = 2;
		nrVersaoEstruturaBI = 2;
		filtrarEmpresa = 0;
		numeroVersao = 1l;
		numeroVersaoRep = 1l;
		nrVersaoEstruturaBI = 2;
	}

	// Drawn from the database sequence GEN_business_intelligence on first save; it stays null on
	// unsaved instances, which switches equals to identity comparison.
	@Id
	@Column(name = "ID_business_intelligence", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_business_intelligence", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Hibernate treats this timestamp as the optimistic-lock version: it fills it on insert and
	// update and adds it to the update condition, so updating a row changed since it was loaded
	// fails with an optimistic locking exception. Application code should not assign it.
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// TemporalType.DATE keeps only the calendar date; any time of day on the assigned Date is lost
	// on save.
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Lazily loaded: Hibernate hands back a proxy, and reading its state after the session has
	// closed throws LazyInitializationException.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_business_int_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Unidirectional and owned here: saving writes one business_int_grupo_usu row per group. There
	// is no cascade, so each Grupo must already be persistent.
	@OneToMany
	@JoinTable(name = "business_int_grupo_usu", joinColumns = { @JoinColumn(name = "id_business_intel") }, inverseJoinColumns = { @JoinColumn(name = "id_grupo_usuarios") })
	@DinamycReportMethods(name = "Grupos")
	@ForeignKey(name = "FK_bus_int_grupo_usu_bus_int", inverseName = "FK_bus_int_grupo_usu_gr_usu")
	public List<Grupo> getGrupos() {
		return grupos;
	}

	public void setGrupos(List<Grupo> grupos) {
		this.grupos = grupos;
	}

	// When both identifiers are set, only they are compared, so two instances with id 5 are equal
	// whatever their other fields hold; if either is null the check falls back to Object identity,
	// so an unsaved instance equals only itself.
	public boolean equals(Object obj) {
		if (!(obj instanceof BusinessIntelligence))
			return false;
		BusinessIntelligence vo = (BusinessIntelligence) obj;
		if (this.getIdentificador() != null && vo.getIdentificador() != null)
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		else
			return super.equals(obj);
	}

	// Only the identifier feeds the hash, so every instance with a null identifier shares one hash
	// value, and an instance's hash changes once the identifier is assigned on save.
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	// Builds "descricao - kind" from tipoBI: 2 gives HQL, 3 SQL, 4 PROGRAMAÇÃO, and any other
	// value, the default 0 included, gives Objetos; for example "Vendas" with tipoBI 3 yields
	// "Vendas - SQL". Both must be non-null, since StringBuilder(String) throws
	// NullPointerException on null and comparing the Short to an int unboxes it.
	public String toString() {
		StringBuilder sb = new StringBuilder(getDescricao());
		sb.append(" - ");
		sb.append(getTipoBI() == 2 ? "HQL" : getTipoBI() == 3 ? "SQL" : getTipoBI() == 4 ? "PROGRAMAÇÃO" : "Objetos");
		return sb.toString();
	}

	@Column(name = "observacao", length = 2000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	// Export permissions are Shorts rather than booleans; the constructor sets each one to 0.
	@Column(name = "liberar_pdf")
	@DinamycReportMethods(name = "Liberar Geracao PDF")
	public Short getLiberarPdf() {
		return liberarPdf;
	}

	public void setLiberarPdf(Short liberarPdf) {
		this.liberarPdf = liberarPdf;
	}

	@Column(name = "liberar_word")
	@DinamycReportMethods(name = "Liberar Geracao Word")
	public Short getLiberarWord() {
		return liberarWord;
	}

	public void setLiberarWord(Short liberarWord) {
		this.liberarWord = liberarWord;
	}

	@Column(name = "liberar_excel")
	@DinamycReportMethods(name = "Liberar Geracao Excel")
	public Short getLiberarExcel() {
		return liberarExcel;
	}

	public void setLiberarExcel(Short liberarExcel) {
		this.liberarExcel = liberarExcel;
	}

	@Column(name = "liberar_visualizacao")
	@DinamycReportMethods(name = "Liberar Visualizacao somente")
	public Short getLiberarVisualizacao() {
		return liberarVisualizacao;
	}

	public void setLiberarVisualizacao(Short liberarVisualizacao) {
		this.liberarVisualizacao = liberarVisualizacao;
	}

	@Column(name = "liberar_odt")
	@DinamycReportMethods(name = "Liberar Geracao ODT")
	public Short getLiberarODT() {
		return liberarODT;
	}

	public void setLiberarODT(Short liberarODT) {
		this.liberarODT = liberarODT;
	}

	@Column(name = "liberar_excel_direto")
	@DinamycReportMethods(name = "Liberar Geracao Excel Direto")
	public Short getLiberarExcelDireto() {
		return liberarExcelDireto;
	}

	public void setLiberarExcelDireto(Short liberarExcelDireto) {
		this.liberarExcelDireto = liberarExcelDireto;
	}

	@Column(name = "liberar_html")
	@DinamycReportMethods(name = "Liberar Geracao HTML")
	public Short getLiberarHTML() {
		return liberarHTML;
	}

	public void setLiberarHTML(Short liberarHTML) {
		this.liberarHTML = liberarHTML;
	}

	// Inverse side: the child's businessInteligence reference holds the foreign key, so an added
	// DadoAdicionalBI is linked only if that back-reference is set too. Cascade ALL saves and
	// deletes children with this entity, DELETE_ORPHAN deletes a child removed from the list, and
	// list position maps to the indice column. Change a loaded list's contents rather than
	// replacing it through the setter, which Hibernate rejects for an orphan-deleting collection
	// of a managed entity.
	@OneToMany(mappedBy = "businessInteligence")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@IndexColumn(name = "indice")
	public List<DadoAdicionalBI> getDadosAdicionalBI() {
		return dadosAdicionalBI;
	}

	public void setDadosAdicionalBI(List<DadoAdicionalBI> dadosAdicionalBI) {
		this.dadosAdicionalBI = dadosAdicionalBI;
	}

	// The foreign key id_business_intel_obj lives on this table and UNQ2 keeps it unique; cascade
	// ALL saves and deletes the objects row together with this entity.
	@OneToOne(targetEntity = BusinessIntelligenceObjetos.class)
	@JoinColumn(name = "id_business_intel_obj")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Business Intelligence Objetos")
	@ForeignKey(name = "FK_business_int_bus_obj")
	public BusinessIntelligenceObjetos getBusinessIntelligenceObjetos() {
		return businessIntelligenceObjetos;
	}

	public void setBusinessIntelligenceObjetos(BusinessIntelligenceObjetos businessIntelligenceObjetos) {
		this.businessIntelligenceObjetos = businessIntelligenceObjetos;
	}

	// Read by toString: 2 means HQL, 3 SQL, 4 programming, anything else objects.
	@Column(name = "tipo_bi")
	@DinamycReportMethods(name = "Tipo BI")
	public Short getTipoBI() {
		return tipoBI;
	}

	public void setTipoBI(Short tipoBI) {
		this.tipoBI = tipoBI;
	}

	// Same inverse, cascaded, orphan-deleting pattern as dadosAdicionalBI, linked through
	// BusinessIntelligenceFiles.businessIntelligence but with no index column.
	@OneToMany(mappedBy = "businessIntelligence")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Arquivos BI")
	public List<BusinessIntelligenceFiles> getBusinessIntelligenceFiles() {
		return businessIntelligenceFiles;
	}

	public void setBusinessIntelligenceFiles(List<BusinessIntelligenceFiles> businessIntelligenceFiles) {
		this.businessIntelligenceFiles = businessIntelligenceFiles;
	}

	// Link rows go to business_intelligence_nodos; with no cascade, each Nodo must already be
	// persistent.
	@OneToMany
	@JoinTable(name = "business_intelligence_nodos", joinColumns = { @JoinColumn(name = "id_business_intelligence") }, inverseJoinColumns = { @JoinColumn(name = "id_nodo") })
	@DinamycReportMethods(name = "Recursos vinculados")
	@ForeignKey(name = "FK_business_int_nodos_bus_int", inverseName = "FK_business_int_nodos_nodo")
	public List<Nodo> getNodos() {
		return nodos;
	}

	public void setNodos(List<Nodo> nodos) {
		this.nodos = nodos;
	}

	@Column(name = "tipo_impressora")
	@DinamycReportMethods(name = "Tipo Impressora")
	public Short getTipoImpressora() {
		return tipoImpressora;
	}

	public void setTipoImpressora(Short tipoImpressora) {
		this.tipoImpressora = tipoImpressora;
	}

	@Column(name = "nome_impressora", length = 5000)
	@DinamycReportMethods(name = "Nome Impressora")
	public String getNomeImpressora() {
		return nomeImpressora;
	}

	public void setNomeImpressora(String nomeImpressora) {
		this.nomeImpressora = nomeImpressora;
	}

	// Fetched eagerly (the ManyToOne default), unlike the HQL and Java class code references; UNQ3
	// keeps id_business_int_cons_sql unique, and cascade ALL saves and deletes the query row with
	// this entity.
	@ManyToOne
	@JoinColumn(name = "id_business_int_cons_sql")
	@DinamycReportMethods(name = "Consulta SQL")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@ForeignKey(name = "FK_business_int_bu_int_cons_sql")
	public BusinessIntConsSQL getBusinessIntConsSQL() {
		return businessIntConsSQL;
	}

	public void setBusinessIntConsSQL(BusinessIntConsSQL businessIntConsSQL) {
		this.businessIntConsSQL = businessIntConsSQL;
	}

	// Owned by BusinessIntelligenceDados.businessIntelligence: a row added here is inserted by
	// cascade but linked only once that back-reference is set.
	@OneToMany(mappedBy = "businessIntelligence")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Dados, imagens")
	public List<BusinessIntelligenceDados> getDadosImagens() {
		return dadosImagens;
	}

	public void setDadosImagens(List<BusinessIntelligenceDados> dadosImagens) {
		this.dadosImagens = dadosImagens;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa_responsavel")
	@DinamycReportMethods(name = "Pessoa Responsavel")
	@ForeignKey(name = "FK_business_int_pessoa_rep")
	public Pessoa getPessoaResponsavel() {
		return pessoaResponsavel;
	}

	public void setPessoaResponsavel(Pessoa pessoaResponsavel) {
		this.pessoaResponsavel = pessoaResponsavel;
	}

	@Column(name = "filtrar_empresa")
	@DinamycReportMethods(name = "Filtrar Empresa")
	public Short getFiltrarEmpresa() {
		return filtrarEmpresa;
	}

	public void setFiltrarEmpresa(Short filtrarEmpresa) {
		this.filtrarEmpresa = filtrarEmpresa;
	}

	// Link rows go to business_intelligence_empresa; with no cascade, each Empresa must already be
	// persistent.
	@OneToMany
	@JoinTable(name = "business_intelligence_empresa", joinColumns = { @JoinColumn(name = "id_business_intelligence") }, inverseJoinColumns = { @JoinColumn(name = "id_empresa") })
	@DinamycReportMethods(name = "Empresa BIs")
	@ForeignKey(name = "FK_business_int_emp_bus_int", inverseName = "FK_business_int_emp_empresa")
	public List<Empresa> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(List<Empresa> empresas) {
		this.empresas = empresas;
	}

	// Lazily fetched; UNQ1 keeps id_business_java_class_code unique, so a class-code row belongs
	// to at most one definition, and cascade ALL saves and deletes it with this entity.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_business_java_class_code")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "BI Java Class Code")
	@ForeignKey(name = "FK_business_int_bi_java_cl_code")
	public BusinessJavaClassCode getBusinessJavaClassCode() {
		return businessJavaClassCode;
	}

	public void setBusinessJavaClassCode(BusinessJavaClassCode businessJavaClassCode) {
		this.businessJavaClassCode = businessJavaClassCode;
	}

	@Column(name = "serial_local_bi", length = 34)
	@DinamycReportMethods(name = "Serial Local BI")
	public String getSerialLocalBI() {
		return serialLocalBI;
	}

	public void setSerialLocalBI(String serialLocalBI) {
		this.serialLocalBI = serialLocalBI;
	}

	@Column(name = "numero_versao_rep")
	@DinamycReportMethods(name = "Numero Versao Rep")
	public Long getNumeroVersaoRep() {
		return numeroVersaoRep;
	}

	public void setNumeroVersaoRep(Long numeroVersaoRep) {
		this.numeroVersaoRep = numeroVersaoRep;
	}

	// A plain column, unlike dataAtualizacao: Hibernate never changes it, so it moves only when
	// code calls the setter.
	@Column(name = "numero_versao")
	@DinamycReportMethods(name = "Numero Versao")
	public Long getNumeroVersao() {
		return numeroVersao;
	}

	public void setNumeroVersao(Long numeroVersao) {
		this.numeroVersao = numeroVersao;
	}

	// Inverse, cascaded and orphan-deleting like the other child lists, linked through
	// BusinessIntelligenceFormGer.businessIntelligence.
	@OneToMany(mappedBy = "businessIntelligence")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Formatos Geracao")
	public List<BusinessIntelligenceFormGer> getFormatosGeracao() {
		return formatosGeracao;
	}

	public void setFormatosGeracao(List<BusinessIntelligenceFormGer> formatosGeracao) {
		this.formatosGeracao = formatosGeracao;
	}

	// Lazily fetched counterpart of the SQL reference; UNQ4 keeps id_business_int_cons_hql unique.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_business_int_cons_hql")
	@DinamycReportMethods(name = "Consulta HQL")
	@ForeignKey(name = "FK_business_int_cons_hql")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public BusinessIntConsHQL getBusinessIntConsHQL() {
		return businessIntConsHQL;
	}

	public void setBusinessIntConsHQL(BusinessIntConsHQL businessIntConsHQL) {
		this.businessIntConsHQL = businessIntConsHQL;
	}

	@Column(name = "nr_versao_estrutura_bi")
	@DinamycReportMethods(name = "Nr Versao Estrutura BI")
	public Integer getNrVersaoEstruturaBI() {
		return nrVersaoEstruturaBI;
	}

	public void setNrVersaoEstruturaBI(Integer nrVersaoEstruturaBI) {
		this.nrVersaoEstruturaBI = nrVersaoEstruturaBI;
	}

	@Column(name = "caminho_jrxml_layout_def", length = 1500)
	@DinamycReportMethods(name = "Caminho dos layouts dos arquivos")
	public String getCaminhoJrxmlLayoutDef() {
		return caminhoJrxmlLayoutDef;
	}

	public void setCaminhoJrxmlLayoutDef(String caminhoJrxmlLayoutDef) {
		this.caminhoJrxmlLayoutDef = caminhoJrxmlLayoutDef;
	}

	@Column(name = "carregar_auto")
	@DinamycReportMethods(name = "Carregar Automatico")
	public Short getCarregarAuto() {
		return carregarAuto;
	}

	public void setCarregarAuto(Short carregarAuto) {
		this.carregarAuto = carregarAuto;
	}

	@Column(name = "titulo_relatorio", length = 500)
	@DinamycReportMethods(name = "Titulo Relatorio")
	public String getTituloRelatorio() {
		return tituloRelatorio;
	}

	public void setTituloRelatorio(String tituloRelatorio) {
		this.tituloRelatorio = tituloRelatorio;
	}

	@Column(name = "numero_controle", length = 20)
	@DinamycReportMethods(name = "Numero Controle")
	public String getNumeroControle() {
		return numeroControle;
	}

	public void setNumeroControle(String numeroControle) {
		this.numeroControle = numeroControle;
	}

	@Column(name = "TIPO_CLASSIFICACAO_BI")
	@DinamycReportMethods(name = "Tipo Classificacao BI")
	public Short getTipoClassificacaoBI() {
		return tipoClassificacaoBI;
	}

	public void setTipoClassificacaoBI(Short tipoClassificacaoBI) {
		this.tipoClassificacaoBI = tipoClassificacaoBI;
	}

	@Column(name = "NUMERO_BI")
	@DinamycReportMethods(name = "Numero BI")
	public Long getNumeroBI() {
		return numeroBI;
	}

	public void setNumeroBI(Long numeroBI) {
		this.numeroBI = numeroBI;
	}

	@Column(name = "ATIVO")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	// Lazy, with no cascade and no unique constraint, so several definitions may share one
	// BusinessIntelligenceInf row, and that row must be persisted first.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BusinessIntelligenceInf.class)
	@JoinColumn(name = "ID_BUSINESS_INTELLIGENCE_INF")
	@ForeignKey(name = "FK_BUSINESS_INTELLIGENCE_BUSINE")
	@DinamycReportMethods(name = "Business Intelligence Inf")
	public BusinessIntelligenceInf getBusinessIntelligenceInf() {
		return businessIntelligenceInf;
	}

	public void setBusinessIntelligenceInf(BusinessIntelligenceInf businessIntelligenceInf) {
		this.businessIntelligenceInf = businessIntelligenceInf;
	}

}
