/*
 * Maps one NCM row to an object holding a code, a long description, an optional link to a
 * CodigoAtividadeEcPisCofins and a list of NcmAliquotaUF children. Property access applies because
 * the mapping annotations are on the getters. The child list is owned by the children, and it is
 * cascaded and orphan-removed from here, so child rows follow the parent on save and delete. A
 * @Version timestamp guards concurrent updates, and equality and hashing use only the generated
 * key.
 */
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NCM.
 */
@Entity
@Table(name = "NCM")
@QueryClassFinder(name = "NCM")
@DinamycReportClass(name = "NCM")
public class Ncm implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	private CodigoAtividadeEcPisCofins codigoAtividadeEcPisCofins;
	/**
	 * Starts as an empty list so a new Ncm can have children added before it is ever saved,
	 * without a null check.
	 */
	private List<NcmAliquotaUF> aliquotasUF = new ArrayList<NcmAliquotaUF>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_NCM")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NCM")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "CODIGO", length = 10)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Codigo")})
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Description column is sized to 1000 characters in the schema; the setter does no length
	 * check.
	 */
	@Column(name = "DESCRICAO", length = 1000)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Loaded lazily, so the getter may return an uninitialised proxy whose fields can only be read
	 * while the persistence session that loaded this Ncm is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COD_ATIVIDADE_EC_PIS_COFINS")
	@ForeignKey(name = "FK_NCM_COD_ATIV_EC_PIS_COFINS")
	@DinamycReportMethods(name = "Codigo Atividade Ec Pis Cofins")
	public CodigoAtividadeEcPisCofins getCodigoAtividadeEcPisCofins() {
		return codigoAtividadeEcPisCofins;
	}

	public void setCodigoAtividadeEcPisCofins(CodigoAtividadeEcPisCofins codigoAtividadeEcPisCofins) {
		this.codigoAtividadeEcPisCofins = codigoAtividadeEcPisCofins;
	}

	/**
	 * mappedBy = "ncm" makes each NcmAliquotaUF's ncm property write the join column, so adding an
	 * element here without setting that property stores no link. cascade = ALL pushes persist,
	 * merge and remove to the children, and orphanRemoval deletes a child row at flush once it is
	 * removed from this list.
	 */
	@OneToMany(mappedBy = "ncm", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Aliquotas UF")
	public List<NcmAliquotaUF> getAliquotasUF() {
		return aliquotasUF;
	}

	/**
	 * The provider also calls this setter when loading, because access goes through the
	 * properties.
	 */
	public void setAliquotasUF(List<NcmAliquotaUF> aliquotasUF) {
		this.aliquotasUF = aliquotasUF;
	}

	/**
	 * The provider sets this timestamp on insert and refreshes it on each update; an update
	 * carrying an older value than the row's fails with an optimistic lock exception, so it should
	 * come from a loaded entity rather than be set by hand.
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
		if (!(other instanceof Ncm)) {
			return false;
		}
		Ncm castOther = (Ncm) other;
		// Returns false for any argument without a key, including this same unsaved instance.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Depends on the key only, so an unsaved Ncm, with a null key, hashes differently from the
		// same object after it is persisted.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Code and description are joined with " - ", e.g. "0101 - Cavalos"; a missing part prints
		// as null.
		return getCodigo() + " - " + getDescricao();
	}
}
