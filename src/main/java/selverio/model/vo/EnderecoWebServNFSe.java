/*
 * Maps, per Cidade, an NFSe web service endpoint to endereco_web_serv_nfse: a URL, a server text,
 * and links to a VersaoServidorNFSe and an OpcoesFaturamentoNFSe. Mapping is on the getters, so
 * Hibernate accesses state through them. Equality and hashing use the generated identifier only,
 * and toString shows the linked city's description.
 */
package selverio.model.vo;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "endereco_web_serv_nfse")
@DinamycReportClass(name = "Endereco Webservice NFSe")
public class EnderecoWebServNFSe implements Serializable {
	
	/**
	 * Null before insert; filled from the GEN_endereco_web_serv_nfse sequence through the
	 * "sequence" generator.
	 */
	private Long identificador;
	private String urlWebService;
	private String servidor;
	private Cidade cidade;	
	private VersaoServidorNFSe versaoServidorNFSe;
	private OpcoesFaturamentoNFSe opcoesFaturamentoNFSe;
	
	@Id
	@Column(name = "id_endereco_web_serv_nfse", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_endereco_web_serv_nfse")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The url_webservice column holds up to 800 characters.
	 */
	@Column(name = "url_webservice", length = 800)
	@DinamycReportMethods(name = "URL Webservice")
	public String getUrlWebService() {
		return urlWebService;
	}

	public void setUrlWebService(String urlWebService) {
		this.urlWebService = urlWebService;
	}

	/**
	 * Default many-to-one fetch is EAGER, so the city is loaded together with this row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_cidade")
	@DinamycReportMethods(name = "Cidade")
	@ForeignKey(name="FK_ENDERECO_WEB_SERV_NFSE_CID")
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
	
	@Override
	public boolean equals(final Object other) {
		// Only identifiers are compared; null or another class gives false, and two unsaved
		// instances with null ids are equal.
		if (!(other instanceof EnderecoWebServNFSe)) {
			return false;
		}
		final EnderecoWebServNFSe castOther = (EnderecoWebServNFSe) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Requires a non-null city; the text is just that city's description, so two endpoints of
		// one city print alike.
		return this.getCidade().getDescricao();		
	}
	
	@DinamycReportMethods(name = "servidor")
	@Column(name = "SERVIDOR", length = 500)
	public String getServidor() {
		return servidor;
	}

	public void setServidor(String servidor) {
		this.servidor = servidor;
	}
	
	/**
	 * The explicit targetEntity names the same type as the return; LAZY defers loading the version
	 * until first access in an open session.
	 */
	@JoinColumn(name = "ID_VERSAO_SERVIDOR_NFSE")
	@ManyToOne(targetEntity = VersaoServidorNFSe.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Versao Servidor NFSe")
	@ForeignKey(name="FK_ENDERECO_WEB_SV_NFSE_VERSAO")
	public VersaoServidorNFSe getVersaoServidorNFSe() {
		return versaoServidorNFSe;
	}

	public void setVersaoServidorNFSe(VersaoServidorNFSe versaoServidorNFSe) {
		this.versaoServidorNFSe = versaoServidorNFSe;
	}

	@ManyToOne
	@JoinColumn(name = "id_opcoes_faturamento_nfse")
	@DinamycReportMethods(name = "Opcoes Faturamento NFSe")
	@ForeignKey(name="FK_ENDERECO_WEB_SERV_NFSE_OP")
	public OpcoesFaturamentoNFSe getOpcoesFaturamentoNFSe() {
		return opcoesFaturamentoNFSe;
	}

	public void setOpcoesFaturamentoNFSe(
			OpcoesFaturamentoNFSe opcoesFaturamentoNFSe) {
		this.opcoesFaturamentoNFSe = opcoesFaturamentoNFSe;
	}
	
}
