/*
 * Holds one persisted configuration row of table CONFIG_MANIFESTO_CTE: three byte-array file
 * columns, a password, an alias, three Short codes and a link to a VersaoManifestoCte. The mapping
 * annotations sit on the getters, so the persistence layer reads and writes state through the
 * getter and setter pairs. The report annotations give each getter a label for dynamic reports.
 * The class has no logic beyond storing values, and it does not override equals or hashCode, so
 * two instances loaded for the same row in different sessions are not equal.
 */
package selverio.model.vo;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONFIG_MANIFESTO_CTE")
@DinamycReportClass(name = "Configurações Manifesto do CTe")
public class ConfiguracoesManifestoCte implements Serializable{

	private Long identificador;
	/**
	 * The three Short codes start at 0 rather than null, so a new instance saved without calling
	 * their setters writes 0 to TIPO_AMBIENTE, TIPO_IMPRESSAO and TIPO_CERTIFICADO; a setter can
	 * still store null.
	 */
	private Short tipoAmbiente=0;
	/**
	 * Getters and setters hand over the same array reference with no copy, so changing an array
	 * obtained from a getter changes this entity's state.
	 */
	private byte[] arquivoCFGToken;
	private byte[] arquivoJKS;
	private byte[] arquivoPFX;
	private String senha;
	private Short tipoImpressao=0;
	private String aliasCertWindows;
	private VersaoManifestoCte versaoManifestoCte;
	private Short tipoCertificado=0;
	
	/**
	 * The id is drawn from sequence GEN_CONFIG_MANIFEST_CTE through the generator named "sequence"
	 * and is set when the entity is persisted.
	 */
	@Id
	@Column(name = "ID_CONFIG_MANIFESTO_CTE", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_MANIFEST_CTE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "TIPO_AMBIENTE")
	@DinamycReportMethods(name = "Tipo Ambiente")
	public Short getTipoAmbiente() {
		return tipoAmbiente;
	}

	public void setTipoAmbiente(Short tipoAmbiente) {
		this.tipoAmbiente = tipoAmbiente;
	}
	@Column(name = "ARQUIVO_PFX")
	@DinamycReportMethods(name = "Arquivo PFX")
	public byte[] getArquivoPFX() {
		return arquivoPFX;
	}

	public void setArquivoPFX(byte[] arquivoPFX) {
		this.arquivoPFX = arquivoPFX;
	}

	
	@Column(name = "ARQUIVO_JKS")
	@DinamycReportMethods(name = "Arquivo JKS")
	public byte[] getArquivoJKS() {
		return arquivoJKS;
	}

	public void setArquivoJKS(byte[] arquivoJKS) {
		this.arquivoJKS = arquivoJKS;
	}

	
	@Column(name = "SENHA", length = 20)
	@DinamycReportMethods(name = "Senha")
	public String getSenha() {
		// Column length 20 bounds the stored value; the setter itself does no length check, and
		// neither does the 500-character alias setter below.
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	@Column(name = "TIPO_IMPRESSAO")
	@DinamycReportMethods(name = "Tipo de Impressão")
	public Short getTipoImpressao() {
		return tipoImpressao;
	}

	public void setTipoImpressao(Short tipoImpressao) {
		this.tipoImpressao = tipoImpressao;
	}

	@Column(name = "ALIAS_CERT_WINDOWS", length = 500)
	@DinamycReportMethods(name = "Alias Cert. Windows")
	public String getAliasCertWindows() {
		return aliasCertWindows;
	}

	public void setAliasCertWindows(String aliasCertWindows) {
		this.aliasCertWindows = aliasCertWindows;
	}

	/**
	 * @return the versaoManifestoCte
	 */
	@ManyToOne(targetEntity = VersaoManifestoCte.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_VERSAO_MANIFESTO_CTE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "versaoManifestoCte.identificador", name = "Versao Manifesto Cte")})
	@DinamycReportMethods(name = "Versao Manifesto Cte")
	@ForeignKey(name = "FK_conf_manif_cte_versao_man")
	public VersaoManifestoCte getVersaoManifestoCte() {
		// Loaded eagerly with the configuration, so the version is available after the session
		// closes; the query finder searches by its nested path versaoManifestoCte.identificador.
		return versaoManifestoCte;
	}

	/**
	 * @param versaoManifestoCte the versaoManifestoCte to set
	 */
	public void setVersaoManifestoCte(VersaoManifestoCte versaoManifestoCte) {
		this.versaoManifestoCte = versaoManifestoCte;
	}

	/**
	 * @return the tipoCertificado
	 */
	@Column(name = "TIPO_CERTIFICADO")
	@DinamycReportMethods(name = "Tipo Certificado")
	public Short getTipoCertificado() {
		return tipoCertificado;
	}

	public void setTipoCertificado(Short tipoCertificado) {
		this.tipoCertificado = tipoCertificado;
	}
	
	
	@Column(name = "ARQUIVO_CFG_TOKEN")
	@DinamycReportMethods(name = "Arquivo CFG Token")
	public byte[] getArquivoCFGToken() {
		// Maps to ARQUIVO_CFG_TOKEN; like the other byte-array columns it may be null.
		return arquivoCFGToken;
	}

	public void setArquivoCFGToken(byte[] arquivoCFGToken) {
		this.arquivoCFGToken = arquivoCFGToken;
	}

}
