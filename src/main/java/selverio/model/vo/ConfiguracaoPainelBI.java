/*
 * Hibernate entity for a CONFIGURACAO_PAINEL_BI record: a required description, a creation date,
 * an optional visualizarTelaCheia value and a list of ConfiguracaoPainelBIItem children that it
 * saves and deletes with itself. DATA_ATUALIZACAO doubles as the @Version column, so Hibernate
 * uses it for optimistic locking on each update. Equality and hashing use identificador only.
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
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name = "CONFIGURACAO_PAINEL_BI")
@QueryClassFinder(name = "Configuracao Painel BI")
@DinamycReportClass(name = "Configuracao Painel BI")
public class ConfiguracaoPainelBI implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Starts empty so items can be added before the first save; each item's configuracaoPainelBI
	 * reference is what links it.
	 */
	private List<ConfiguracaoPainelBIItem> itensConfPainelBI = new ArrayList<ConfiguracaoPainelBIItem>();
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Short visualizarTelaCheia;

	@Id
	@Column(name = "ID_CONFIGURACAO_PAINEL_BI", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIGURACAO_PAINEL_BI")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", nullable=false, length=255)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Because of mappedBy, ConfiguracaoPainelBIItem.configuracaoPainelBI owns the foreign key. ALL
	 * saves and deletes items with the panel, and DELETE_ORPHAN deletes an item removed from this
	 * list on flush.
	 */
	@OneToMany(mappedBy = "configuracaoPainelBI")
	@org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens configuracao")
	public List<ConfiguracaoPainelBIItem> getItensConfPainelBI() {
		return this.itensConfPainelBI;
	}

	public void setItensConfPainelBI(List<ConfiguracaoPainelBIItem> itensConfPainelBI) {
		this.itensConfPainelBI = itensConfPainelBI;
	}

	/**
	 * Required and stored as a DATE, so it keeps the day only.
	 */
	@Column(name = "DATA_CADASTRO", nullable=false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate fills this timestamp on insert, refreshes it on each update and adds it to the
	 * UPDATE's WHERE clause. If another session changed the row after this copy was read, no row
	 * matches and the update fails with a stale-state error instead of overwriting.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable=false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	/**
	 * A value set here by hand becomes the one Hibernate compares against the row on the next
	 * update.
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfiguracaoPainelBI))
			return false;
		ConfiguracaoPainelBI castOther = (ConfiguracaoPainelBI) other;

		// Uses the getter on castOther so a Hibernate proxy yields its id. Records match when
		// their ids match, for example 3 and 3.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Delegates to the getter, so it returns null until a description is set.
	 */
	public String toString() {
		return this.getDescricao();
	}

	/**
	 * The field has no initial value, so it stays null until set.
	 */
	@Column(name = "visualizar_tela_cheia")
	@DinamycReportMethods(name = "Visualizar tela cheia")
	public Short getVisualizarTelaCheia() {
		return visualizarTelaCheia;
	}

	public void setVisualizarTelaCheia(Short visualizarTelaCheia) {
		this.visualizarTelaCheia = visualizarTelaCheia;
	}
	
	
	
}
