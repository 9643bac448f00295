package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.OneToMany;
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
	private List<OpcoesImpostosSocPart> sociedadesContaParticipacao = new ArrayList<OpcoesImpostosSocPart>();
	private String expressaoAnaliseVrTransfNFP;
	private String expressaoAnaliseVrTransfNFT;
	private Timestamp dataAtualizacao;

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

	@OneToMany(mappedBy = "opcoesImpostos", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Sociedades Conta Participacao")
	public List<OpcoesImpostosSocPart> getSociedadesContaParticipacao() {
		return sociedadesContaParticipacao;
	}

	public void setSociedadesContaParticipacao(List<OpcoesImpostosSocPart> sociedadesContaParticipacao) {
		this.sociedadesContaParticipacao = sociedadesContaParticipacao;
	}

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

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
