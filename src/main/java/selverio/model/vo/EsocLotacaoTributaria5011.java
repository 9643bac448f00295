/*
 * Persists a row of ESOC_LOTACAO_TRIBUTARIA5011 that carries a codigo and links, through lazy
 * many-to-one joins, to an EsocCadastroLotacaoTributaria and an EsocEstabelecimentos5011. The
 * DATA_ATUALIZACAO timestamp is the JPA version used for optimistic locking. Equality and hashing
 * rest on the generated identificador alone, so the two linked entities play no part in them.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Esoc Lotacao Tributaria5011.
 */
@Entity
@Table(name = "ESOC_LOTACAO_TRIBUTARIA5011")
@QueryClassFinder(name = "Esoc Lotacao Tributaria5011")
@DinamycReportClass(name = "Esoc Lotacao Tributaria5011")
public class EsocLotacaoTributaria5011 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private EsocCadastroLotacaoTributaria lotacaoTributaria;
	private String codigo;
	private EsocEstabelecimentos5011 esocEstabelecimentos5011;

	@Id
	@Column(name = "ID_ESOC_LOTACAO_TRIBUTARIA5011", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_LOTACAO_TRIBUTARIA5011")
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
	 * Because the fetch is lazy, the getter may return an uninitialized proxy, and reading its
	 * other properties after the session has closed fails. This entity owns the column
	 * ID_LOTACAO_TRIBUTARIA, so calling the setter is what changes the stored link.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocCadastroLotacaoTributaria.class)
	@JoinColumn(name = "ID_LOTACAO_TRIBUTARIA")
	@ForeignKey(name = "FK_ESOC_LOTAC_TRIB_LOTAC_TRIBUT")
	@DinamycReportMethods(name = "Lotacao Tributaria")
	public EsocCadastroLotacaoTributaria getLotacaoTributaria() {
		return lotacaoTributaria;
	}

	public void setLotacaoTributaria(EsocCadastroLotacaoTributaria lotacaoTributaria) {
		this.lotacaoTributaria = lotacaoTributaria;
	}

	@Column(name = "CODIGO", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * The same lazy rules apply as for the lotacao link. This side owns
	 * ID_ESOC_ESTABELECIMENTOS5011, and the named foreign key only affects generated DDL.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocEstabelecimentos5011.class)
	@JoinColumn(name = "ID_ESOC_ESTABELECIMENTOS5011")
	@ForeignKey(name = "FK_ESOC_LOTAC_TRIB_ESOC_ESTABE")
	@DinamycReportMethods(name = "Esoc Estabelecimentos5011")
	public EsocEstabelecimentos5011 getEsocEstabelecimentos5011() {
		return esocEstabelecimentos5011;
	}

	public void setEsocEstabelecimentos5011(EsocEstabelecimentos5011 esocEstabelecimentos5011) {
		this.esocEstabelecimentos5011 = esocEstabelecimentos5011;
	}

	@Override
	public String toString() {
		// Falls back to Object.toString while the instance is unsaved. With id 42 it yields "Esoc
		// Lotacao Tributaria5011: 42".
		return identificador == null ? super.toString() : "Esoc Lotacao Tributaria5011: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocLotacaoTributaria5011)) {
			return false;
		}
		EsocLotacaoTributaria5011 castOther = (EsocLotacaoTributaria5011) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id is hashed, so hashing never touches the lazy links. Id 5 gives 634, and any
		// unsaved instance gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
