/*
 * Stores one key/value token belonging to an ObservacaoIntFiscoNFTerceiros. It is a JPA row with a
 * lazy many-to-one link back to that observation and two free-text columns. Identity and hash use
 * only the sequence-assigned id, so two tokens with the same key under the same observation stay
 * separate entries. toString shows the pair as key, colon, value.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table TOKEN_OBS_INT_FISCO_NF_TERC.
 */
@Entity
@Table(name = "TOKEN_OBS_INT_FISCO_NF_TERC")
@QueryClassFinder(name = "Token Obs. Int. Fisco NF Terceiros")
@DinamycReportClass(name = "Token Obs. Int. Fisco NF Terceiros")
public class TokenObsIntFiscoNFTerceiros implements Serializable {

	private Long identificador;
	/**
	 * The lazily loaded parent may come back as an uninitialized Hibernate proxy, so reading its
	 * fields outside an open session can fail.
	 */
	private ObservacaoIntFiscoNFTerceiros obsIntFiscoNFTerceiros;
	/**
	 * Up to 100 characters in the column; nothing here makes a key unique within one observation.
	 */
	private String chave;
	/**
	 * Up to 500 characters, held as plain text whatever it represents.
	 */
	private String valor;

	@Id
	@Column(name = "ID_TOKEN_OBS_INT_FISCO_NF_TERC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TOKEN_OBS_INT_FISCO_NF_TERC")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OBS_INT_FISCO_NF_TERCEIROS")
	@ForeignKey(name = "FK_TOKEN_OBS_INT_FISCO_NF_T_OBS")
	@DinamycReportMethods(name = "Obs Int Fisco NFTerceiros")
	public ObservacaoIntFiscoNFTerceiros getObsIntFiscoNFTerceiros() {
		return obsIntFiscoNFTerceiros;
	}

	public void setObsIntFiscoNFTerceiros(ObservacaoIntFiscoNFTerceiros obsIntFiscoNFTerceiros) {
		this.obsIntFiscoNFTerceiros = obsIntFiscoNFTerceiros;
	}

	@Column(name = "CHAVE", length = 100)
	@DinamycReportMethods(name = "Chave")
	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	@Column(name = "VALOR", length = 500)
	@DinamycReportMethods(name = "Valor")
	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TokenObsIntFiscoNFTerceiros)) {
			return false;
		}
		TokenObsIntFiscoNFTerceiros castOther = (TokenObsIntFiscoNFTerceiros) other;
		// The argument's id is read through its getter, which keeps the check working for a
		// Hibernate proxy; ids 3 and 3 give true.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id 1 hashes to 17*37+1 = 630; an unsaved token hashes to 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Nulls print as text, so key "A" with no value gives "A: null".
		return getChave() + ": " + getValor();
	}
}
