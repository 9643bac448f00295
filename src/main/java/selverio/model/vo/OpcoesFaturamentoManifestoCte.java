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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

/**
 * The Class OpcoesFaturamentoManifestoCte.
 */
@Entity
@Table(name = "OPCOES_FAT_MANIFESTO_CTE")
@DinamycReportClass(name = "Opcoes Faturamento Manifesto Cte")
public class OpcoesFaturamentoManifestoCte implements Serializable {

	/** The identificador. */
	private Long identificador;
	
	/** The data cadastro. */
	private Date dataCadastro;
	
	/** The data atualizacao. */
	private Timestamp dataAtualizacao;
	
	/** The tipo emitente. */
	private Short tipoEmitente = 0;
	
	/** The empresa. */
	private Empresa empresa;
	
	/** The tipo medida carga. */
	private Short tipoMedidaCarga = 0;
	
	/** The obr peso total nf cte. */
	private Short obrPesoTotalNfCte = 0;
	
	/** The obr valor nfe cte. */
	private Short obrValorNfeCte = 0;
	
	/** The configuracao certificado. */
	private ConfiguracaoCertificado configuracaoCertificado;
	
	/** The tipo impressao. */
	private Short tipoImpressao = 0;
	
	/** The tipo ambiente. */
	private Short tipoAmbiente = 0;
	
	/** The versao manifesto cte. */
	private VersaoManifestoCte versaoManifestoCte;
	
	/** The opcoes fat md fe down xml. */
	private List<OpcoesFatMDFeAutDownXML> opcoesFatMDFeDownXML = new ArrayList<OpcoesFatMDFeAutDownXML>();
	
	/** The tipo transportador mdfe. */
	private TipoTransportadorMDFe tipoTransportadorMDFe;
	
	/** The gerar seguro padrao emitente mdfe. */
	private Short gerarSeguroPadraoEmitenteMDFe;
	
	/** The contratantes. */
	private List<OpcoesFaturamentoManifestoContratante> contratantes = new ArrayList<OpcoesFaturamentoManifestoContratante>();

	/**
	 * Gets the identificador.
	 * 
	 * @return the identificador
	 */
	@Id
	@Column(name = "ID_OPCOES_FAT_MANIFESTO_CTE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_FAT_MANIFESTO_CTE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		// Null until the row is first saved; the value comes from the GEN_OPCOES_FAT_MANIFESTO_CTE
		// sequence.
		return identificador;
	}

	/**
	 * Sets the identificador.
	 * 
	 * @param identificador
	 *            the new identificador
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Gets the data cadastro.
	 * 
	 * @return the data cadastro
	 */
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	/**
	 * Sets the data cadastro.
	 * 
	 * @param dataCadastro
	 *            the new data cadastro
	 */
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Gets the data atualizacao.
	 * 
	 * @return the data atualizacao
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		// This is the optimistic-lock version. Hibernate sets it on every update, and a stale
		// value makes the update fail, so it must not be changed by hand.
		return dataAtualizacao;
	}

	/**
	 * Sets the data atualizacao.
	 * 
	 * @param dataAtualizacao
	 *            the new data atualizacao
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Gets the tipo emitente.
	 * 
	 * @return the tipo emitente
	 */
	@Column(name = "TIPO_EMITENTE")
	@DinamycReportMethods(name = "Tempo Emitente")
	public Short getTipoEmitente() {
		// The numeric flag fields start at 0 rather than null, so a new instance is saved with 0
		// unless it is set.
		return tipoEmitente;
	}

	/**
	 * Sets the tipo emitente.
	 * 
	 * @param tipoEmitente
	 *            the new tipo emitente
	 */
	public void setTipoEmitente(Short tipoEmitente) {
		this.tipoEmitente = tipoEmitente;
	}

	/**
	 * Gets the empresa.
	 * 
	 * @return the empresa
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OPCOES_FAT_MANIF_CTE_EMP")
	public Empresa getEmpresa() {
		// No fetch type is given, so the JPA default for ManyToOne (eager) applies and the company
		// loads with the options.
		return empresa;
	}

	/**
	 * Sets the empresa.
	 * 
	 * @param empresa
	 *            the new empresa
	 */
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Gets the tipo medida carga.
	 * 
	 * @return the tipo medida carga
	 */
	@Column(name = "TIPO_MEDIDA_CARGA")
	@DinamycReportMethods(name = "Tipo de Medida da Carga")
	public Short getTipoMedidaCarga() {
		return tipoMedidaCarga;
	}

	/**
	 * Sets the tipo medida carga.
	 * 
	 * @param tipoMedidaCarga
	 *            the new tipo medida carga
	 */
	public void setTipoMedidaCarga(Short tipoMedidaCarga) {
		this.tipoMedidaCarga = tipoMedidaCarga;
	}

	/**
	 * Gets the obr peso total nf cte.
	 * 
	 * @return the obr peso total nf cte
	 */
	@Column(name = "OBR_PESO_TOTAL_NF_CTE")
	@DinamycReportMethods(name = "Obr. Peso Total NF CTe")
	public Short getObrPesoTotalNfCte() {
		return obrPesoTotalNfCte;
	}

	/**
	 * Sets the obr peso total nf cte.
	 * 
	 * @param obrPesoTotalNfCte
	 *            the new obr peso total nf cte
	 */
	public void setObrPesoTotalNfCte(Short obrPesoTotalNfCte) {
		this.obrPesoTotalNfCte = obrPesoTotalNfCte;
	}

	/**
	 * Gets the obr valor nfe cte.
	 * 
	 * @return the obr valor nfe cte
	 */
	@Column(name = "OBR_VALOR_NF_CTE")
	@DinamycReportMethods(name = "Obr. Valor da NF CTe")
	public Short getObrValorNfeCte() {
		return obrValorNfeCte;
	}

	/**
	 * Sets the obr valor nfe cte.
	 * 
	 * @param obrValorNfeCte
	 *            the new obr valor nfe cte
	 */
	public void setObrValorNfeCte(Short obrValorNfeCte) {
		this.obrValorNfeCte = obrValorNfeCte;
	}

	/**
	 * Gets the configuracao certificado.
	 * 
	 * @return the configuracao certificado
	 */
	@ManyToOne(targetEntity = ConfiguracaoCertificado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_config_certificado")
	@DinamycReportMethods(name = "Configuracao Certificado")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "configuracaoCertificado", name = "Configuracao Certificado") })
	@ForeignKey(name = "FK_OPCOES_FAT_MANIF_CTE_CONF_C")
	public ConfiguracaoCertificado getConfiguracaoCertificado() {
		return configuracaoCertificado;
	}

	/**
	 * Sets the configuracao certificado.
	 * 
	 * @param configuracaoCertificado
	 *            the new configuracao certificado
	 */
	public void setConfiguracaoCertificado(ConfiguracaoCertificado configuracaoCertificado) {
		this.configuracaoCertificado = configuracaoCertificado;
	}

	/**
	 * Gets the tipo impressao.
	 * 
	 * @return the tipo impressao
	 */
	@Column(name = "TIPO_IMPRESSAO")
	@DinamycReportMethods(name = "Tipo de Impressão")
	public Short getTipoImpressao() {
		return tipoImpressao;
	}

	/**
	 * Sets the tipo impressao.
	 * 
	 * @param tipoImpressao
	 *            the new tipo impressao
	 */
	public void setTipoImpressao(Short tipoImpressao) {
		this.tipoImpressao = tipoImpressao;
	}

	/**
	 * Gets the tipo ambiente.
	 * 
	 * @return the tipo ambiente
	 */
	@Column(name = "TIPO_AMBIENTE")
	@DinamycReportMethods(name = "Tipo Ambiente")
	public Short getTipoAmbiente() {
		return tipoAmbiente;
	}

	/**
	 * Sets the tipo ambiente.
	 * 
	 * @param tipoAmbiente
	 *            the new tipo ambiente
	 */
	public void setTipoAmbiente(Short tipoAmbiente) {
		this.tipoAmbiente = tipoAmbiente;
	}

	/**
	 * Gets the versao manifesto cte.
	 * 
	 * @return the versao manifesto cte
	 */
	@ManyToOne(targetEntity = VersaoManifestoCte.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_VERSAO_MANIFESTO_CTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "versaoManifestoCte.identificador", name = "Versao Manifesto Cte") })
	@DinamycReportMethods(name = "Versao Manifesto Cte")
	@ForeignKey(name = "FK_OPCOES_FAT_MANIF_CTE_VER_MAN")
	public VersaoManifestoCte getVersaoManifestoCte() {
		// Loaded eagerly, so the version is available without an open session.
		return versaoManifestoCte;
	}

	/**
	 * Sets the versao manifesto cte.
	 * 
	 * @param versaoManifestoCte
	 *            the new versao manifesto cte
	 */
	public void setVersaoManifestoCte(VersaoManifestoCte versaoManifestoCte) {
		this.versaoManifestoCte = versaoManifestoCte;
	}

	/**
	 * Gets the opcoes fat md fe down xml.
	 * 
	 * @return the opcoes fat md fe down xml
	 */
	@OneToMany(mappedBy = "opcoesFaturamentoTransporte")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Autorizacao Download XML MDFe")
	public List<OpcoesFatMDFeAutDownXML> getOpcoesFatMDFeDownXML() {
		// Cascade ALL with DELETE_ORPHAN means removing an item from this list deletes its row.
		// Edit the list in place: if the setter replaces the collection on a loaded entity,
		// Hibernate rejects the orphan-tracked collection that is no longer referenced.
		return opcoesFatMDFeDownXML;
	}

	/**
	 * Sets the opcoes fat md fe down xml.
	 * 
	 * @param opcoesFatMDFeDownXML
	 *            the new opcoes fat md fe down xml
	 */
	public void setOpcoesFatMDFeDownXML(List<OpcoesFatMDFeAutDownXML> opcoesFatMDFeDownXML) {
		// The list given here replaces the tracked collection. On a managed instance, prefer
		// clearing and adding to the existing list.
		this.opcoesFatMDFeDownXML = opcoesFatMDFeDownXML;
	}

	/**
	 * Gets the tipo transportador mdfe.
	 * 
	 * @return the tipo transportador mdfe
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_TRANSPORTADOR_mdfe")
	@DinamycReportMethods(name = "Tipo Transportador mdfe")
	@ForeignKey(name = "FK_OP_MAN_CTE_ELET_tp_tr_mdfe")
	public TipoTransportadorMDFe getTipoTransportadorMDFe() {
		return tipoTransportadorMDFe;
	}

	/**
	 * Sets the tipo transportador mdfe.
	 * 
	 * @param tipoTransportador
	 *            the new tipo transportador mdfe
	 */
	public void setTipoTransportadorMDFe(TipoTransportadorMDFe tipoTransportador) {
		this.tipoTransportadorMDFe = tipoTransportador;
	}

	/**
	 * Gets the gerar seguro padrao emitente mdfe.
	 * 
	 * @return the gerar seguro padrao emitente mdfe
	 */
	@Column(name = "gerar_seg_padrao_emitente_mdfe")
	@DinamycReportMethods(name = "Gerar Seguro Padrao Emitente MDFe")
	public Short getGerarSeguroPadraoEmitenteMDFe() {
		// Unlike the other Short flags, this one has no default, so it stays null unless it is
		// set.
		return gerarSeguroPadraoEmitenteMDFe;
	}

	/**
	 * Sets the gerar seguro padrao emitente mdfe.
	 * 
	 * @param gerarSeguroPadraoEmitenteMDFe
	 *            the new gerar seguro padrao emitente mdfe
	 */
	public void setGerarSeguroPadraoEmitenteMDFe(Short gerarSeguroPadraoEmitenteMDFe) {
		this.gerarSeguroPadraoEmitenteMDFe = gerarSeguroPadraoEmitenteMDFe;
	}

	/**
	 * Gets the contratantes.
	 * 
	 * @return the contratantes
	 */
	@OneToMany(mappedBy = "opcoesFaturamentoManifestoCte")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Contratantes")
	public List<OpcoesFaturamentoManifestoContratante> getContratantes() {
		// The children own the link through opcoesFaturamentoManifestoCte. Each added contratante
		// must point back to this instance, and removing one from the list deletes it.
		return contratantes;
	}

	/**
	 * Sets the contratantes.
	 * 
	 * @param contratantes
	 *            the new contratantes
	 */
	public void setContratantes(List<OpcoesFaturamentoManifestoContratante> contratantes) {
		// Same rule as the other cascaded list: replacing the collection of a loaded instance
		// breaks orphan tracking.
		this.contratantes = contratantes;
	}
}
