/*
 * Maps a row of PREVISAO_GRUPO_SITUACAO, holding a unique description, an ULTIMA_APURACAO date, a
 * lazy link to Empresa and a lazily loaded list of ItemPrevisaoGrupoSituacao rows. The mapping
 * annotations sit on the getters, so Hibernate reads and writes every column through the
 * getter/setter pairs rather than the fields, and moving an annotation to a field would change
 * that. Identity rests only on identificador, and a version timestamp guards concurrent updates.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@SuppressWarnings("serial")
@Entity
@Table(name = "PREVISAO_GRUPO_SITUACAO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_PREVISAO_GRUPO_SITUACAO", columnNames = { "DESCRICAO" }))
@QueryClassFinder(name = "PrevisaoGrupoSituacao")
@DinamycReportClass(name = "Previsao Grupo Situacao")
public class PrevisaoGrupoSituacao implements Serializable {
	
	private Long identificador;
	private String descricao;
	private Date ultimaApuracao;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// Starts as an empty list so callers can add items before the entity is first saved; when
	// loading, Hibernate puts its own collection in place through setItemPrevisao.
	private List<ItemPrevisaoGrupoSituacao> itemPrevisaoGrupoSituacao = new ArrayList<ItemPrevisaoGrupoSituacao>();
	
	

	// The key comes from the GEN_PREVISAO_GRUPO_SITUACAO sequence on insert, so it stays null
	// until the entity is persisted.
	@Id
	@Column(name = "ID_PREVISAO_GRUPO_SITUACAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PREVISAO_GRUPO_SITUACAO")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field = "identificador", name= "Identificador")})
	@DinamycReportMethods(name = "Id. Previsao Grupo Situacao")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	// @Version makes Hibernate stamp this column on each update and add it to the UPDATE's WHERE
	// clause; if another session changed the row first, no row matches and an optimistic-lock
	// failure is raised instead of overwriting that change.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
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
	
	// DESCRICAO is unique across the table through UNQ1_PREVISAO_GRUPO_SITUACAO, so saving a
	// second group with the same text fails in the database; the column holds at most 100
	// characters.
	@Column(name="DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@JoinColumn(name = "ID_EMPRESA")
	@ManyToOne(targetEntity=Empresa.class, fetch=FetchType.LAZY)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PREVISAO_GRUPO_SIT_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "ULTIMA_APURACAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Ultima Apuracao")
	public Date getUltimaApuracao() {
		return ultimaApuracao;
	}
	
	public void setUltimaApuracao(Date ultimaApuracao) {
		this.ultimaApuracao = ultimaApuracao;
	}

	// Returns the description unchanged, so an instance without one yields null.
	@Override
	public String toString() {
		return descricao;
	}
	
	// Compares only identificadores through EqualsBuilder: two instances with id 7 are equal
	// whatever their other fields, and two unsaved instances, both with null ids, also count as
	// equal.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PrevisaoGrupoSituacao)) {
			return false;
		}
		PrevisaoGrupoSituacao castOther = (PrevisaoGrupoSituacao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Hashes the single field equals uses, so equal objects always hash alike.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	// mappedBy = "previsao" puts the foreign key on the item side, so each item's previsao must
	// point to this group for the link to be stored; ALL cascades saves and deletes to the items,
	// and DELETE_ORPHAN deletes an item once it is removed from this list.
	@OneToMany(mappedBy = "previsao", fetch = FetchType.LAZY, cascade = { javax.persistence.CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
			org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Item Previsao")
	public List<ItemPrevisaoGrupoSituacao> getItemPrevisao() {
		return itemPrevisaoGrupoSituacao;
	}

	public void setItemPrevisao(List<ItemPrevisaoGrupoSituacao> itemPrevisaoGrupoSituacao) {
		this.itemPrevisaoGrupoSituacao = itemPrevisaoGrupoSituacao;
	}
	
}
