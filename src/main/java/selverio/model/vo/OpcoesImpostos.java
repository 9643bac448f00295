/*
 * Maps one row of options that combines a list of OpcoesImpostosSocPart children, an owned
 * ParametrizacaoEcd, two text expressions of up to 2000 characters, and three eagerly loaded
 * ConfigArquivosFiscais references, with a sequence key and a timestamp version. The child rows
 * and the ParametrizacaoEcd follow this row through every persist, merge and remove, while the
 * three configuration references are only pointers. Persistence goes through the annotated getters
 * and setters, and equality and hashing rest on the key alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import javax.persistence.ManyToOne;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table OPCOES_IMPOSTOS.
 */
@Entity
@Table(name = "OPCOES_IMPOSTOS")
@QueryClassFinder(name = "Opcoes Impostos")
@DinamycReportClass(name = "Opcoes Impostos")
public class OpcoesImpostos implements Serializable {

	private Long identificador;
	/**
	 * This starts empty, so a new instance never returns null from the getter. Once the row is
	 * loaded, the provider's collection replaces it through the setter.
	 */
	private List<OpcoesImpostosSocPart> sociedadesContaParticipacao = new ArrayList<OpcoesImpostosSocPart>();
	private String expressaoAnaliseVrTransfNFP;
	private String expressaoAnaliseVrTransfNFT;
	private Timestamp dataAtualizacao;
	private ParametrizacaoEcd parametrizacaoEcd;
	private ConfigArquivosFiscais configArqFiscaisReg1400ProdAgropecuarios;
	private ConfigArquivosFiscais configArqFiscaisReg1400OutrasEntradas;
	private ConfigArquivosFiscais configArqFiscaisReg1400ServicosTransporte;

	@Id
	@Column(name = "ID_OPCOES_IMPOSTOS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_IMPOSTOS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Each OpcoesImpostosSocPart holds the foreign key through its opcoesImpostos property, so
	 * that property must point here for a new child to be linked. Removing a child from the list
	 * deletes its row on flush.
	 */
	@OneToMany(mappedBy = "opcoesImpostos", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Sociedades Conta Participacao")
	public List<OpcoesImpostosSocPart> getSociedadesContaParticipacao() {
		return sociedadesContaParticipacao;
	}

	public void setSociedadesContaParticipacao(List<OpcoesImpostosSocPart> sociedadesContaParticipacao) {
		this.sociedadesContaParticipacao = sociedadesContaParticipacao;
	}

	/**
	 * This row holds ID_PARAMETRIZACAO_ECD, and saving or deleting this row does the same to the
	 * ParametrizacaoEcd. Setting the reference to null only clears the column, since there is no
	 * orphan removal.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "ID_PARAMETRIZACAO_ECD")
	@DinamycReportMethods(name = "Parametrizacao ECD")
	public ParametrizacaoEcd getParametrizacaoEcd() {
		return parametrizacaoEcd;
	}

	public void setParametrizacaoEcd(ParametrizacaoEcd parametrizacaoEcd) {
		this.parametrizacaoEcd = parametrizacaoEcd;
	}

	/**
	 * The length of 2000 sizes the column in generated DDL. Nothing in this class parses or checks
	 * the expression text.
	 */
	@Column(name = "EXPRESSAO_ANALISE_VR_TRANSF_NFP", length = 2000)
	@DinamycReportMethods(name = "Expressao Analise Vr Transf NFP")
	public String getExpressaoAnaliseVrTransfNFP() {
		return expressaoAnaliseVrTransfNFP;
	}

	public void setExpressaoAnaliseVrTransfNFP(String expressaoAnaliseVrTransfNFP) {
		this.expressaoAnaliseVrTransfNFP = expressaoAnaliseVrTransfNFP;
	}

	@Column(name = "EXPRESSAO_ANALISE_VR_TRANSF_NFT", length = 2000)
	@DinamycReportMethods(name = "Expressao Analise Vr Transf NFT")
	public String getExpressaoAnaliseVrTransfNFT() {
		return expressaoAnaliseVrTransfNFT;
	}

	public void setExpressaoAnaliseVrTransfNFT(String expressaoAnaliseVrTransfNFT) {
		this.expressaoAnaliseVrTransfNFT = expressaoAnaliseVrTransfNFT;
	}

	/**
	 * This is a provider-managed optimistic-lock value. An update from a copy loaded before
	 * someone else's save fails instead of overwriting.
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

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesImpostos)) {
			return false;
		}
		OpcoesImpostos castOther = (OpcoesImpostos) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Key 12 hashes to 17 * 37 + 12 = 641. This matches equals, which treats keys 12 and 12 as
	 * equal even when they are distinct Long objects.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	@ManyToOne
	@JoinColumn(name = "ID_CONF_ARQ_1400_PROD_AGROP")
	public ConfigArquivosFiscais getConfigArqFiscaisReg1400ProdAgropecuarios() {
		return configArqFiscaisReg1400ProdAgropecuarios;
	}

	public void setConfigArqFiscaisReg1400ProdAgropecuarios(ConfigArquivosFiscais configArqFiscaisReg1400ProdAgropecuarios) {
		this.configArqFiscaisReg1400ProdAgropecuarios = configArqFiscaisReg1400ProdAgropecuarios;
	}
	/**
	 * This reference has its own column, ID_CONF_ARQ_1400_OUTRAS_ENT. All three references may
	 * point at the same ConfigArquivosFiscais, since nothing here requires them to differ.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CONF_ARQ_1400_OUTRAS_ENT")
	public ConfigArquivosFiscais getConfigArqFiscaisReg1400OutrasEntradas() {
		return configArqFiscaisReg1400OutrasEntradas;
	}

	public void setConfigArqFiscaisReg1400OutrasEntradas(ConfigArquivosFiscais configArqFiscaisReg1400OutrasEntradas) {
		this.configArqFiscaisReg1400OutrasEntradas = configArqFiscaisReg1400OutrasEntradas;
	}
	@ManyToOne
	@JoinColumn(name = "ID_CONF_ARQ_1400_SERV_TRANSP")
	public ConfigArquivosFiscais getConfigArqFiscaisReg1400ServicosTransporte() {
		return configArqFiscaisReg1400ServicosTransporte;
	}

	public void setConfigArqFiscaisReg1400ServicosTransporte(ConfigArquivosFiscais configArqFiscaisReg1400ServicosTransporte) {
		this.configArqFiscaisReg1400ServicosTransporte = configArqFiscaisReg1400ServicosTransporte;
	}




	/**
	 * Prints only the key, for example "12", or "null" before persist. It never touches the lazy
	 * collection or the lazy ParametrizacaoEcd.
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
