/*
 * Maps a REMESSA_CNAB_CUSTODIA_CHEQUE row holding a company, a registration date, an
 * InstituicaoValores and a file sequence number, with no item collection. Getter annotations give
 * property access, so setters and getters must stay plain. DATA_ATUALIZACAO is the optimistic-lock
 * version, and the sequence-generated identifier is the only input to equals and hashCode.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table REMESSA_CNAB_CUSTODIA_CHEQUE.
 */
@Entity
@Table(name = "REMESSA_CNAB_CUSTODIA_CHEQUE")
@QueryClassFinder(name = "Remessa Cnab Custodia Cheque")
@DinamycReportClass(name = "Remessa Cnab Custodia Cheque")
public class RemessaCnabCustodiaCheque implements Serializable {

	/**
	 * Filled from GEN_REMESSA_CNAB_CUSTOD_CHEQUE when the row is persisted; until then equals,
	 * hashCode and toString see null.
	 */
	private Long identificador;
	private Empresa empresa;
	/**
	 * Mapped as DATE, so only the day survives a round trip through the database.
	 */
	private Date dataCadastro;
	private InstituicaoValores instituicaoValores;
	/**
	 * Not generated: whatever the caller sets is stored, and the mapping allows null.
	 */
	private Long numeroSequenciaArquivo;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_REMESSA_CNAB_CUSTODIA_CHEQUE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REMESSA_CNAB_CUSTOD_CHEQUE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy many-to-one; the Empresa is loaded as a proxy and must be read inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_REMES_CNAB_CUS_CHEQUE_EMPRE")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INSTITUICAO_VALORES")
	@ForeignKey(name = "FK_REM_CNAB_CUS_CHE_INSTI_VALOR")
	@DinamycReportMethods(name = "Instituicao Valores")
	public InstituicaoValores getInstituicaoValores() {
		return instituicaoValores;
	}

	public void setInstituicaoValores(InstituicaoValores instituicaoValores) {
		this.instituicaoValores = instituicaoValores;
	}

	@Column(name = "NUMERO_SEQUENCIA_ARQUIVO")
	@DinamycReportMethods(name = "Numero Sequencia Arquivo")
	public Long getNumeroSequenciaArquivo() {
		return numeroSequenciaArquivo;
	}

	public void setNumeroSequenciaArquivo(Long numeroSequenciaArquivo) {
		this.numeroSequenciaArquivo = numeroSequenciaArquivo;
	}

	/**
	 * Version value set by the provider; an update carrying a stale value is rejected with an
	 * optimistic lock error instead of overwriting another transaction's change.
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
		// No same-instance shortcut precedes this, so the result depends entirely on the
		// identifiers checked below.
		if (!(other instanceof RemessaCnabCustodiaCheque)) {
			return false;
		}
		RemessaCnabCustodiaCheque castOther = (RemessaCnabCustodiaCheque) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Separately loaded copies of one row, both with identifier 42, compare equal through
		// Long.equals.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With default seeds 17 and 37, identifier 3 hashes to 629 + 3 = 632 and a null identifier
		// to 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the identifier as text, or the text null for an unsaved instance.
		return String.valueOf(getIdentificador());
	}
}
