/*
 * Maps a named route for asset readings to ROTA_LEITURA_ATIVOS: a company, a registration date, a
 * description and a list of RotaLeituraAtivosItem lines. RotaEntregaProdutos refers to this class
 * and prints its description in its own toString. The items own the foreign key, and cascading
 * saves and deletes carry from the route down to them. dataAtualizacao is the optimistic-lock
 * version, and identity is by identifier once one is assigned.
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
import javax.persistence.ManyToOne;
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ROTA_LEITURA_ATIVOS")
@QueryClassFinder(name = "Rota Leitura Ativos")
@DinamycReportClass(name = "Rota Leitura Ativos")
public class RotaLeituraAtivos implements Serializable {
	
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String descricao;
	private List<RotaLeituraAtivosItem> rotaLeituraAtivosItem;
	
	/**
	 * Gives a new route an empty, mutable item list instead of null.
	 */
	public RotaLeituraAtivos() {
		rotaLeituraAtivosItem = new ArrayList<RotaLeituraAtivosItem>();
	}

	@Id
	@Column(name = "ID_ROTA_LEITURA_ATIVOS", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ROTA_LEITURA_ATIVOS")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ROTA_LEITURA_ATIVOS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Only the date part of dataCadastro is stored; any time of day is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Managed by the provider as the version: an update carrying an older value fails rather than
	 * overwriting the row, so it should not be set by hand.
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
	 * Up to 500 characters; this is also the text returned by toString and used by
	 * RotaEntregaProdutos.toString.
	 */
	@Column(name = "DESCRICAO", length = 500)
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Each RotaLeituraAtivosItem must have its rotaLeituraAtivos property set to this route, since
	 * that side writes the link; Cascade ALL saves and deletes every listed item along with the
	 * route.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rotaLeituraAtivos")
	@Cascade(CascadeType.ALL)
	@DinamycReportMethods(name = "Rota Leitura Ativos Item")
	public List<RotaLeituraAtivosItem> getRotaLeituraAtivosItem() {
		return rotaLeituraAtivosItem;
	}
	public void setRotaLeituraAtivosItem(List<RotaLeituraAtivosItem> rotaLeituraAtivosItem) {
		this.rotaLeituraAtivosItem = rotaLeituraAtivosItem;
	}
	
	/**
	 * Returns null when no description has been set.
	 */
	@Override
	public String toString() {
		return this.descricao;
	}
	
	/**
	 * The identifier comparison applies only when both ids are non-null: route 3 equals any other
	 * instance with id 3, while an unsaved route equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RotaLeituraAtivos))
			return false;
		RotaLeituraAtivos castOther = (RotaLeituraAtivos) other;

		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}

		return super.equals(other);
	}

	/**
	 * HashCodeBuilder with 17 and 37 over the id: id 3 gives 629+3 = 632 and a null id gives 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
