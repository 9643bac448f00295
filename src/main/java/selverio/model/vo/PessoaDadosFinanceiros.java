/*
 * Maps a PESSOA_DADOS_FINANCEIROS row holding one lazily loaded CarteiraCobranca and an
 * optimistic-lock timestamp. Identity, hash and text rest only on the sequence-generated
 * identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table PESSOA_DADOS_FINANCEIROS.
 */
@Entity
@Table(name = "PESSOA_DADOS_FINANCEIROS")
@QueryClassFinder(name = "Pessoa Dados Financeiros")
@DinamycReportClass(name = "Pessoa Dados Financeiros")
public class PessoaDadosFinanceiros implements Serializable {

	private Long identificador;
	/**
	 * Lazy many-to-one: the getter may return a proxy that fetches its state on first access,
	 * which in Hibernate needs the loading session to still be open.
	 */
	private CarteiraCobranca carteiraCobranca;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_PESSOA_DADOS_FINANCEIROS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PESSOA_DADOS_FINANCEIROS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA")
	@ForeignKey(name = "FK_PES_DADOS_FINAN_CAR_COBRAN")
	@DinamycReportMethods(name = "Carteira Cobranca")
	public CarteiraCobranca getCarteiraCobranca() {
		return carteiraCobranca;
	}

	public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
		this.carteiraCobranca = carteiraCobranca;
	}

	/**
	 * Advanced by the provider on each update and compared when the update is written, so a stale
	 * copy cannot overwrite a newer change.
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
		if (!(other instanceof PessoaDadosFinanceiros)) {
			return false;
		}
		PessoaDadosFinanceiros castOther = (PessoaDadosFinanceiros) other;
		// Checked first because EqualsBuilder counts two nulls as equal; when only this side is
		// null, EqualsBuilder returns false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Identifier-only hash: every unsaved instance shares the hash of null.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints the bare identifier, or the text "null" before the row is saved.
		return String.valueOf(getIdentificador());
	}
}
