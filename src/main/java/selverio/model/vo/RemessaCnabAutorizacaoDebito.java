/*
 * Maps a REMESSA_CNAB_AUTORIZ_DEBITO header row with its company, registration date,
 * InstituicaoValores, file sequence number, a NR_DOC_OBS_ARQUIVO text and the
 * ItemRemessaCnabAutorizacaoDebito rows attached through the REMESSA_CNAB_AUT_DEB_ITEM join table.
 * Every mapping annotation sits on a getter, so the provider works through property access
 * wherever the fields are declared. DATA_ATUALIZACAO is the @Version column for optimistic
 * locking. Equality rests only on the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
 * JPA entity for table REMESSA_CNAB_AUTORIZ_DEBITO.
 */
@Entity
@Table(name = "REMESSA_CNAB_AUTORIZ_DEBITO")
@QueryClassFinder(name = "Remessa Cnab Autorizacao Debito")
@DinamycReportClass(name = "Remessa Cnab Autorizacao Debito")
public class RemessaCnabAutorizacaoDebito implements Serializable {

	private Long identificador;
	private Empresa empresa;
	/**
	 * Stored with TemporalType.DATE, so any time of day set here is not kept in the column.
	 */
	private Date dataCadastro;
	private InstituicaoValores instituicaoValores;
	/**
	 * A plain column with no generator: the value the caller sets is stored as given, and the
	 * mapping allows null.
	 */
	private Long numeroSequenciaArquivo;
	/**
	 * Starts as an empty list so a new instance can be filled with add calls before saving; the
	 * setter replaces it with the caller's list reference.
	 */
	private List<ItemRemessaCnabAutorizacaoDebito> itemRemessaAutorizacao = new ArrayList<ItemRemessaCnabAutorizacaoDebito>();
	/**
	 * Managed by the provider as the version value: each update compares it with the stored row
	 * and fails with an optimistic lock error if another transaction changed the row first.
	 */
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_REMESSA_CNAB_AUTORIZ_DEBITO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REMESSA_CNAB_AUTORIZ_DEBITO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy proxy; reading Empresa data needs the loading session to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_REMES_CNAB_AUTOR_DEB_EMPRE")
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
	@ForeignKey(name = "FK_REM_CNAB_AUT_DEB_INSTI_VALOR")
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
	 * Unidirectional one-to-many through a join table: each link is a row pairing this header's ID
	 * with an item ID, written when the list changes. No cascade is set, so items must be
	 * persisted on their own before the header is flushed.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "REMESSA_CNAB_AUT_DEB_ITEM", joinColumns = {@JoinColumn(name = "ID_REMESSA_CNAB_AUTORIZ_DEBITO")}, inverseJoinColumns = {@JoinColumn(name = "ID_ITEM_REMES_CNAB_AUTOR_DEBITO")})
	@ForeignKey(name = "FK_REMESSA_CNAB_AUT_DEB_ITEM_1", inverseName = "FK_REMESSA_CNAB_AUT_DEB_ITEM_2")
	@DinamycReportMethods(name = "Item Remessa Autorizacao")
	public List<ItemRemessaCnabAutorizacaoDebito> getItemRemessaAutorizacao() {
		return itemRemessaAutorizacao;
	}

	public void setItemRemessaAutorizacao(List<ItemRemessaCnabAutorizacaoDebito> itemRemessaAutorizacao) {
		this.itemRemessaAutorizacao = itemRemessaAutorizacao;
	}

	/**
	 * Callers normally leave this to the provider; merging an instance that carries an older value
	 * makes the update fail the version check.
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
		// The reference check comes first and keeps an unsaved instance equal to itself.
		if (this == other) {
			return true;
		}
		if (!(other instanceof RemessaCnabAutorizacaoDebito)) {
			return false;
		}
		RemessaCnabAutorizacaoDebito castOther = (RemessaCnabAutorizacaoDebito) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Two separately loaded copies of the same row, say both with identifier 42, compare equal
		// through Long.equals.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Identifier 7 hashes to 17*37 + 7 = 636 with the builder's default seeds, while a null
		// identifier gives 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}

	/**
	 * Declared after the methods but mapped like the others, because the annotation on its getter,
	 * not the field position, defines the column.
	 */
	private String nrDocObsArquivo;

	/**
	 * The column is sized for 100 characters, and this class does not check the length before
	 * saving.
	 */
	@Column(name = "NR_DOC_OBS_ARQUIVO", length = 100)
	@DinamycReportMethods(name = "Nr Doc Obs Arquivo")
	public String getNrDocObsArquivo() {
		return nrDocObsArquivo;
	}

	public void setNrDocObsArquivo(String nrDocObsArquivo) {
		this.nrDocObsArquivo = nrDocObsArquivo;
	}
}
