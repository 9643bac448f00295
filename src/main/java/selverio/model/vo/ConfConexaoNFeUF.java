/*
 * Persists one row of conf_conexao_nfe_uf: a server name plus a homologation (Hom) and a
 * production (Prod) web service URL for each NFe operation. Each row is linked to the federative
 * units it serves, to an optional emission type and to an optional NFe version. The mapping
 * annotations sit on the getters, so the provider reads and writes state through the getter/setter
 * pairs. Each column's name, length and nullability come from those annotations. The identifier
 * has no generator, and equals, hashCode and toString all derive from it.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The class-level DinamycReportClass gives the report label, and each getter with
 * DinamycReportMethods adds a column label to the same report.
 */
@Entity
@Table(name = "conf_conexao_nfe_uf")
@DinamycReportClass(name = "Configuracao conexao NFe UF")
public class ConfConexaoNFeUF implements Serializable {

	private Long identificador;
	private String servidor;
	private String urlNFeRecepcaoHom;
	private String urlNFeRecepcaoProd;
	private String urlNFeRetRecepcaoHom;
	private String urlNFeRetRecepcaoProd;
	private String urlNFeCancelamentoHom;
	private String urlNFeCancelamentoProd;
	private String urlNFeInutilHom;
	private String urlNFeInutilProd;
	private String urlNFeConsultaHom;
	private String urlNFeConsultaProd;
	private String urlNFeStatServHom;
	private String urlNFeStatServProd;
	private String urlNFeConsCadHom;
	private String urlNFeConsCadProd;
	private String urlNFeRepEvtHom;
	private String urlNFeRepEvtProd;
	/**
	 * Starts as an empty list so a new instance can be filled without a null check; the setter can
	 * still replace it with null, and a loaded entity holds the provider's own collection.
	 */
	private List<UnidadeFederativa> unidadesFederativas = new ArrayList<UnidadeFederativa>();
	private TipoEmissaoNFe tipoEmissaoNFe;
	private VersaoNFe versaoNFe;
	private String urlNFeDistribuicaoProd;
	private String urlNFeDistribuicaoHom;
	private Short sincrono;

	@Id
	@Column(name = "id_conf_conexao_nfe_uf", nullable = false)
	@DinamycReportMethods(name = "Id. Conf. Conexao NFe UF")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "servidor", nullable = false, length = 500)
	@DinamycReportMethods(name = "Servidor")
	public String getServidor() {
		return servidor;
	}

	public void setServidor(String servidor) {
		this.servidor = servidor;
	}

	@Override
	public boolean equals(Object other) {
		// Any object that is not a ConfConexaoNFeUF, null included, is unequal; otherwise only the
		// identifiers are compared, so other fields such as servidor are ignored.
		if (!(other instanceof ConfConexaoNFeUF)) {
			return false;
		}
		ConfConexaoNFeUF castOther = (ConfConexaoNFeUF) other;
		if (castOther == null)
			return false;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes only from the identifier, matching equals; with a null identifier
		// HashCodeBuilder yields 17 * 37 = 629, so the hash changes once an id is set, and the id
		// must be set before the instance goes into a hash-based collection.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The link rows live in join table conf_conexao_nfe_uf_uf (id_conf_conexao_nfe_uf to id_uf),
	 * not in the UF table; no cascade is declared, so the listed UnidadeFederativa instances must
	 * already be persistent when this entity is flushed.
	 */
	@OneToMany
	@JoinTable(name = "conf_conexao_nfe_uf_uf", inverseJoinColumns = @JoinColumn(name = "id_uf", updatable = true), joinColumns = @JoinColumn(name = "id_conf_conexao_nfe_uf", updatable = true))
	@DinamycReportMethods(name = "UFs")
	@ForeignKey(name = "FK_conf_con_nfe_uf_conf_con", inverseName = "FK_conf_con_nfe_uf_uf")
	public List<UnidadeFederativa> getUnidadesFederativas() {
		return unidadesFederativas;
	}

	public void setUnidadesFederativas(List<UnidadeFederativa> unidadesFederativas) {
		this.unidadesFederativas = unidadesFederativas;
	}

	/**
	 * Nullable many-to-one with no explicit fetch type, so JPA's eager default loads the emission
	 * type along with this row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tipo_emissao_nfe", nullable = true)
	@DinamycReportMethods(name = "Tipo Emissao NFe")
	@ForeignKey(name = "FK_CONF_CONEXAO_NFE_UF_TP_EM_NF")
	public TipoEmissaoNFe getTipoEmissaoNFe() {
		return tipoEmissaoNFe;
	}

	public void setTipoEmissaoNFe(TipoEmissaoNFe tipoEmissaoNFe) {
		this.tipoEmissaoNFe = tipoEmissaoNFe;
	}

	/**
	 * Each NFe operation has a Hom and a Prod column, each limited to 500 characters and declared
	 * non-null, except the distribution Prod column further down.
	 */
	@Column(name = "url_nfe_recep_hom", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Recepcao NFe Hom.")
	public String getUrlNFeRecepcaoHom() {
		return urlNFeRecepcaoHom;
	}

	public void setUrlNFeRecepcaoHom(String urlNFeRecepcaoHom) {
		this.urlNFeRecepcaoHom = urlNFeRecepcaoHom;
	}

	@Column(name = "url_nfe_recep_prod", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Recepcao NFe Prod.")
	public String getUrlNFeRecepcaoProd() {
		return urlNFeRecepcaoProd;
	}

	public void setUrlNFeRecepcaoProd(String urlNFeRecepcaoProd) {
		this.urlNFeRecepcaoProd = urlNFeRecepcaoProd;
	}

	@Column(name = "url_nfe_ret_rec_hom", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Retorno Recepcao NFe Hom.")
	public String getUrlNFeRetRecepcaoHom() {
		return urlNFeRetRecepcaoHom;
	}

	public void setUrlNFeRetRecepcaoHom(String urlNFeRetRecepcaoHom) {
		this.urlNFeRetRecepcaoHom = urlNFeRetRecepcaoHom;
	}

	@Column(name = "url_nfe_ret_rec_prod", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Retorno Recepcao NFe Prod.")
	public String getUrlNFeRetRecepcaoProd() {
		return urlNFeRetRecepcaoProd;
	}

	public void setUrlNFeRetRecepcaoProd(String urlNFeRetRecepcaoProd) {
		this.urlNFeRetRecepcaoProd = urlNFeRetRecepcaoProd;
	}

	@Column(name = "url_nfe_canc_hom", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Cancelamento NFe Hom.")
	public String getUrlNFeCancelamentoHom() {
		return urlNFeCancelamentoHom;
	}

	public void setUrlNFeCancelamentoHom(String urlNFeCancelamentoHom) {
		this.urlNFeCancelamentoHom = urlNFeCancelamentoHom;
	}

	@Column(name = "url_nfe_canc_prod", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL cancelamento prod.")
	public String getUrlNFeCancelamentoProd() {
		return urlNFeCancelamentoProd;
	}

	public void setUrlNFeCancelamentoProd(String urlNFeCancelamentoProd) {
		this.urlNFeCancelamentoProd = urlNFeCancelamentoProd;
	}

	@Column(name = "url_nfe_inut_hom", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Inutilizacao NFe Hom.")
	public String getUrlNFeInutilHom() {
		return urlNFeInutilHom;
	}

	public void setUrlNFeInutilHom(String urlNFeInutilHom) {
		this.urlNFeInutilHom = urlNFeInutilHom;
	}

	@Column(name = "url_nfe_inut_prod", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Inutilizacao Prod.")
	public String getUrlNFeInutilProd() {
		return urlNFeInutilProd;
	}

	public void setUrlNFeInutilProd(String urlNFeInutilProd) {
		this.urlNFeInutilProd = urlNFeInutilProd;
	}

	@Column(name = "url_nfe_cons_hom", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Consulta Hom.")
	public String getUrlNFeConsultaHom() {
		return urlNFeConsultaHom;
	}

	public void setUrlNFeConsultaHom(String urlNFeConsultaHom) {
		this.urlNFeConsultaHom = urlNFeConsultaHom;
	}

	@Column(name = "url_nfe_cons_prod", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Consulta NFe Prod.")
	public String getUrlNFeConsultaProd() {
		return urlNFeConsultaProd;
	}

	public void setUrlNFeConsultaProd(String urlNFeConsultaProd) {
		this.urlNFeConsultaProd = urlNFeConsultaProd;
	}

	@Column(name = "url_nfe_stat_serv_hom", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Status Servico Hom.")
	public String getUrlNFeStatServHom() {
		return urlNFeStatServHom;
	}

	public void setUrlNFeStatServHom(String urlNFeStatServHom) {
		this.urlNFeStatServHom = urlNFeStatServHom;
	}

	@Column(name = "url_nfe_stat_serv_prod", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Status Servico Prod.")
	public String getUrlNFeStatServProd() {
		return urlNFeStatServProd;
	}

	public void setUrlNFeStatServProd(String urlNFeStatServProd) {
		this.urlNFeStatServProd = urlNFeStatServProd;
	}

	@Column(name = "url_nfe_cons_cad_hom", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Consulta Cadastro Hom.")
	public String getUrlNFeConsCadHom() {
		return urlNFeConsCadHom;
	}

	public void setUrlNFeConsCadHom(String urlNFeConsCadHom) {
		this.urlNFeConsCadHom = urlNFeConsCadHom;
	}

	@Column(name = "url_nfe_cons_cad_prod", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Consulta Cadastro Prod.")
	public String getUrlNFeConsCadProd() {
		return urlNFeConsCadProd;
	}

	public void setUrlNFeConsCadProd(String urlNFeConsCadProd) {
		this.urlNFeConsCadProd = urlNFeConsCadProd;
	}

	@Column(name = "url_nfe_nfe_rep_evt_hom", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Recepcao Eventos Hom.")
	public String getUrlNFeRepEvtHom() {
		return urlNFeRepEvtHom;
	}

	public void setUrlNFeRepEvtHom(String urlNFeRepEvtHom) {
		this.urlNFeRepEvtHom = urlNFeRepEvtHom;
	}

	@Column(name = "url_nfe_nfe_rep_evt_prod", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Retorno Recepcao NFe Prod.")
	public String getUrlNFeRepEvtProd() {
		return urlNFeRepEvtProd;
	}

	public void setUrlNFeRepEvtProd(String urlNFeRepEvtProd) {
		this.urlNFeRepEvtProd = urlNFeRepEvtProd;
	}

	/**
	 * Same shape as the emission type link: optional foreign key id_versao_nfe, loaded eagerly by
	 * default; the setter's parameter name differs, but it assigns the same property.
	 */
	@ManyToOne
	@JoinColumn(name="id_versao_nfe", nullable = true)
	@DinamycReportMethods(name = "Versao NFe")
	@ForeignKey(name = "FK_CONF_CONEXAO_NFE_UF_VER_NFE")
	public VersaoNFe getVersaoNFe() {
		return versaoNFe;
	}

	public void setVersaoNFe(VersaoNFe versao) {
		this.versaoNFe = versao;
	}

	@Override
	public String toString() {
		// String concatenation renders a null part as "null"; for example, identifier 5 with no
		// server gives "5 - null".
		return this.getIdentificador() + " - " + this.getServidor();
	}

	/**
	 * Unlike the Hom column below, this Prod column omits nullable = false, so the schema accepts
	 * null here.
	 */
	@Column(name = "url_nfe_distribuicao_prod", length = 500)
	@DinamycReportMethods(name = "URL Distribuicao NFe Prod.")	
	public String getUrlNFeDistribuicaoProd() {
		return urlNFeDistribuicaoProd;
	}

	public void setUrlNFeDistribuicaoProd(String urlNFeDistribuicaoProd) {
		this.urlNFeDistribuicaoProd = urlNFeDistribuicaoProd;
	}

	@Column(name = "url_nfe_distribuicao_hom", nullable = false, length = 500)
	@DinamycReportMethods(name = "URL Distribuicao NFe Hom.")	
	public String getUrlNFeDistribuicaoHom() {
		return urlNFeDistribuicaoHom;
	}

	public void setUrlNFeDistribuicaoHom(String urlNFeDistribuicaoHom) {
		this.urlNFeDistribuicaoHom = urlNFeDistribuicaoHom;
	}

	/**
	 * Has no length, no nullability constraint and no DinamycReportMethods label, unlike the other
	 * mapped getters.
	 */
	@Column(name = "SINCRONO")
	public Short getSincrono() {
		return sincrono;
	}

	public void setSincrono(Short sincrono) {
		this.sincrono = sincrono;
	}
}
