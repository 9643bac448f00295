/*
 * Maps ESOC_FORNEC_PRODUCAO_RURAL rows, each attaching one Fornecedor to the
 * NotaAquisicaoProdRural records that point back to it. The one-argument constructor sets only the
 * Fornecedor, leaving the id, the version and the empty notes list at their defaults. Persisting
 * or deleting the record cascades to its notes. A timestamp version column provides optimistic
 * locking, and equality and hashing follow the generated id.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Esoc Fornecedor Producao Rural.
 */
@Entity
@Table(name = "ESOC_FORNEC_PRODUCAO_RURAL")
@QueryClassFinder(name = "Esoc Fornecedor Producao Rural")
@DinamycReportClass(name = "Esoc Fornecedor Producao Rural")
public class EsocFornecedorProducaoRural implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Fornecedor fornecedor;
	/**
	 * The list starts empty so notes can be added before the first save; on load, Hibernate swaps
	 * in its own lazy collection.
	 */
	private List<NotaAquisicaoProdRural> notasAqProdRural = new ArrayList<NotaAquisicaoProdRural>();

	/**
	 * JPA instantiates loaded rows through this no-argument constructor.
	 */
	public EsocFornecedorProducaoRural() {
	}

	/**
	 * The id stays null, so until it is persisted the instance equals only itself and hashes to
	 * 629.
	 */
	public EsocFornecedorProducaoRural(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	/**
	 * The id comes from the GEN_ESOC_FORNEC_PRODUCAO_RURAL sequence when the entity is persisted.
	 */
	@Id
	@Column(name = "ID_ESOC_FORNEC_PRODUCAO_RURAL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_FORNEC_PRODUCAO_RURAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Hibernate rewrites this timestamp on every update and rejects an update made from a copy
	 * whose timestamp is out of date.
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
	 * The Fornecedor loads lazily, so touching its fields requires an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Fornecedor.class)
	@JoinColumn(name = "ID_FORNECEDOR")
	@ForeignKey(name = "FK_ESOC_FORN_PROD_RURAL_FORNEC")
	@DinamycReportMethods(name = "Fornecedor")
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	/**
	 * The note side owns the foreign key through esocFornecedorProducaoRural, so a note added here
	 * must also reference this record. Dropping a note from the list deletes it, so edit the
	 * loaded list in place rather than replacing it.
	 */
	@OneToMany(mappedBy = "esocFornecedorProducaoRural", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Notas Aq Prod Rural")
	public List<NotaAquisicaoProdRural> getNotasAqProdRural() {
		return notasAqProdRural;
	}

	public void setNotasAqProdRural(List<NotaAquisicaoProdRural> notasAqProdRural) {
		this.notasAqProdRural = notasAqProdRural;
	}

	@Override
	public String toString() {
		// Id 9 prints "Esoc Fornecedor Producao Rural: 9"; with no id it falls back to
		// Object.toString.
		return identificador == null ? super.toString() : "Esoc Fornecedor Producao Rural: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocFornecedorProducaoRural)) {
			return false;
		}
		EsocFornecedorProducaoRural castOther = (EsocFornecedorProducaoRural) other;
		// Reading ids through the getters lets a Hibernate proxy of this class report its real id.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is built from the id alone, so it agrees with equals for saved rows; for
		// example, id 1 gives 17*37+1 = 630.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
