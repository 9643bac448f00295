/*
 * Maps a persisted record holding a code, a Short apuracao type, a description, a Short ativo flag
 * and a lazily loaded list of UnidadeFederativa joined through UF_COD_REC_OBRIG_FISCAL. The
 * mapping annotations sit on the getters, so JPA uses property access and reads and writes state
 * through these getters and setters. The id comes from sequence GEN_COD_RECEITA_OBRIG_FISCAL and
 * drives equals and hashCode. DATA_ATUALIZACAO serves as the optimistic-lock version.
 */
package selverio.model.vo;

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
import javax.persistence.ManyToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "COD_RECEITA_OBRIG_FISCAL")
@DinamycReportClass(name = "Codigo Receita Obrigacao Fiscal")
public class CodigoReceitaObrigacaoFiscal implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String codigo;
	private Short tipoApuracao;
	/**
	 * Starts as an empty list so a new instance can take federative units before it is saved. When
	 * the entity is loaded, the provider sets this property to its own lazy collection.
	 */
	private List<UnidadeFederativa> unidadeFederativas = new ArrayList<>();
	/**
	 * Defaults to 1 so a new instance already satisfies the non-null ativo column without an
	 * explicit set.
	 */
	private Short ativo = 1;
	private String descricao;

	@Id
	@Column(name = "ID_COD_RECEITA_OBRIG_FISCAL", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COD_RECEITA_OBRIG_FISCAL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	
	/**
	 * Because this is the version, the provider sets this timestamp on insert and on each update
	 * and checks it in the update's WHERE clause. An update made from a stale value fails with an
	 * optimistic-lock exception and does not overwrite the row.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "codigo", length = 50, nullable = false)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "tipo_apuracao", nullable = false)
	@DinamycReportMethods(name = "Tipo Apuracao")
	public Short getTipoApuracao() {
		return tipoApuracao;
	}

	public void setTipoApuracao(Short tipoApuracao) {
		this.tipoApuracao = tipoApuracao;
	}

	/**
	 * Loaded lazily by a separate SELECT on first access to the list, so that access must happen
	 * while the owning session is open. The links live only in the join table, keyed by this
	 * entity's id and ID_UF.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "UF_COD_REC_OBRIG_FISCAL", 
			joinColumns = {@JoinColumn(name = "ID_COD_RECEITA_OBRIG_FISCAL")}, 
			inverseJoinColumns = {@JoinColumn(name = "ID_UF")})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "UF")
	@ForeignKey(name = "FK_UF_COD_REC_OBRIG_FISC_COD", inverseName = "FK_UF_COD_REC_OBRIG_FISC_UF")
	public List<UnidadeFederativa> getUnidadeFederativas() {
		return unidadeFederativas;
	}

	/**
	 * Replaces the list reference. The join table follows the contents of whichever list is held
	 * when the entity is flushed.
	 */
	public void setUnidadeFederativas(List<UnidadeFederativa> unidadeFederativas) {
		this.unidadeFederativas = unidadeFederativas;
	}

	/**
	 * Falls back to Object's class-and-hash form when codigo is null, for example on a new
	 * instance before the code is set.
	 */
	@Override
	public String toString() {
		return getCodigo()!=null?getCodigo():super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CodigoReceitaObrigacaoFiscal)) {
			return false;
		}
		// Ids are compared only when both sides have one. If either id is null, as on a new
		// unsaved instance, equality falls back to identity, so two distinct unsaved objects never
		// match.
		if ((this.getIdentificador() != null) && (((CodigoReceitaObrigacaoFiscal) other).getIdentificador() != null)) {
			CodigoReceitaObrigacaoFiscal castOther = (CodigoReceitaObrigacaoFiscal) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Hashes the id alone. With a null id, HashCodeBuilder's defaults (17 and 37) give 17*37 =
		// 629, so every unsaved instance shares that value, and identity-equal objects still get
		// equal hashes.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "ativo", nullable = false)
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
