/*
 * Entity stored in ESOC_ESTABELECIMENTOS5011 for one establishment inside an EsocValores5011
 * record, identified by CNPJ text and an optional EsocCadastroEstabelcimento. It owns two child
 * lists, EsocValoresContSociaisDevidas and EsocLotacaoTributaria5011, each linked back through the
 * child's esocEstabelecimentos5011 field; saving, updating or deleting this row cascades to both,
 * and children dropped from either list are deleted as orphans. A timestamp version column guards
 * concurrent updates. equals and hashCode depend only on the generated id.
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
 * Esoc Estabelecimentos5011.
 */
@Entity
@Table(name = "ESOC_ESTABELECIMENTOS5011")
@QueryClassFinder(name = "Esoc Estabelecimentos5011")
@DinamycReportClass(name = "Esoc Estabelecimentos5011")
public class EsocEstabelecimentos5011 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	/**
	 * Starts empty so callers can add children before the first save; cascade makes one persist of
	 * this entity insert them too.
	 */
	private List<EsocValoresContSociaisDevidas> valoresDevidos = new ArrayList<EsocValoresContSociaisDevidas>();
	/**
	 * Text, not a number, so any formatting or leading zeros are kept; the column allows 255
	 * characters.
	 */
	private String numeroCnpj;
	private EsocCadastroEstabelcimento estabelecimento;
	/**
	 * Starts empty for the same reason as valoresDevidos; both lists cascade independently.
	 */
	private List<EsocLotacaoTributaria5011> lotacoes = new ArrayList<EsocLotacaoTributaria5011>();
	private EsocValores5011 esocValores5011;

	@Id
	@Column(name = "ID_ESOC_ESTABELECIMENTOS5011", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_ESTABELECIMENTOS5011")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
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
	 * Each child must set its esocEstabelecimentos5011 to this entity for the link to be stored.
	 * ALL cascades persist and delete to the children; DELETE_ORPHAN deletes any child removed
	 * from this list at flush.
	 */
	@OneToMany(mappedBy = "esocEstabelecimentos5011", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Valores Devidos")
	public List<EsocValoresContSociaisDevidas> getValoresDevidos() {
		return valoresDevidos;
	}

	/**
	 * Hibernate tracks the delete-orphan collection it loaded, so on a loaded entity modify the
	 * list from getValoresDevidos in place; passing in a new list makes Hibernate reject the
	 * flush.
	 */
	public void setValoresDevidos(List<EsocValoresContSociaisDevidas> valoresDevidos) {
		this.valoresDevidos = valoresDevidos;
	}

	@Column(name = "NUMERO_CNPJ", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroCnpj", name = "Numero Cnpj") })
	@DinamycReportMethods(name = "Numero Cnpj")
	public String getNumeroCnpj() {
		return numeroCnpj;
	}

	public void setNumeroCnpj(String numeroCnpj) {
		this.numeroCnpj = numeroCnpj;
	}

	/**
	 * ID_ESTABELECIMENTO holds the link and the establishment is fetched on first use; the column
	 * may be null, in which case only numeroCnpj identifies the place.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCadastroEstabelcimento.class)
	@JoinColumn(name = "ID_ESTABELECIMENTO")
	@ForeignKey(name = "FK_ESOC_ESTABELECI_ESTABELECIM")
	@DinamycReportMethods(name = "Estabelecimento")
	public EsocCadastroEstabelcimento getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(EsocCadastroEstabelcimento estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	/**
	 * Same ownership rules as valoresDevidos: children link back through esocEstabelecimentos5011,
	 * are saved and deleted with this row, and are removed when dropped from the list.
	 */
	@OneToMany(mappedBy = "esocEstabelecimentos5011", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Lotacoes")
	public List<EsocLotacaoTributaria5011> getLotacoes() {
		return lotacoes;
	}

	/**
	 * As with setValoresDevidos, modify the loaded list in place rather than replacing it, or the
	 * delete-orphan check fails at flush.
	 */
	public void setLotacoes(List<EsocLotacaoTributaria5011> lotacoes) {
		this.lotacoes = lotacoes;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocValores5011.class)
	@JoinColumn(name = "ID_ESOC_VALORES5011")
	@ForeignKey(name = "FK_ESOC_ESTABELE_ESOC_VALORES50")
	@DinamycReportMethods(name = "Esoc Valores5011")
	public EsocValores5011 getEsocValores5011() {
		return esocValores5011;
	}

	public void setEsocValores5011(EsocValores5011 esocValores5011) {
		this.esocValores5011 = esocValores5011;
	}

	@Override
	public String toString() {
		// For id 20 this prints "Esoc Estabelecimentos5011: 20"; with no id it falls back to
		// Object's text.
		return identificador == null ? super.toString() : "Esoc Estabelecimentos5011: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocEstabelecimentos5011)) {
			return false;
		}
		EsocEstabelecimentos5011 castOther = (EsocEstabelecimentos5011) other;
		// Testing both ids keeps equals symmetric between a saved and an unsaved instance.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Builder seed 17 and multiplier 37: id 20 hashes to 649, a null id to 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
