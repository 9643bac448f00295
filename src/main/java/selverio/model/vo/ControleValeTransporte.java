/*
 * Maps one persisted header record that ties a company and a cost center to a period date, a fare
 * value and a count of days worked. It also holds the list of ItemControleValeTransporte rows that
 * belong to it. All mapping annotations sit on the getters, so the persistence provider reads and
 * writes state through each getter/setter pair rather than the fields. The header holds no foreign
 * key to its items: each item points back through its valeTransportes property. Saving or merging
 * the header carries the same operation down to the items, and the timestamp column serves as the
 * optimistic-lock version.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Because mapping is on the getters, renaming a getter renames the mapped property. It also breaks
 * the field paths written as strings in the finder annotations, such as centroCusto.nome.
 */
@Entity
@Table(name = "controle_vale_transportes")
@QueryClassFinder(name = "Controle Vale Transportes")
@DinamycReportClass(name = "Controle Vale Transportes")
public class ControleValeTransporte implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Both numeric columns are declared not-nullable, so starting them at 0.0 lets a new record be
	 * inserted without setting them. Passing null to either setter conflicts with the not-null
	 * column.
	 */
	private Double vlrPassagem = 0.0;
	private CentroCusto centroCusto;
	private Date periodo;
	private Double diasTrabalhados = 0.0;

	/**
	 * Starts as an empty list so code can add items before the first save without a null check.
	 * When a record is loaded, the setter replaces it with the provider's lazy collection.
	 */
	private List<ItemControleValeTransporte> itensValeTransportes = new ArrayList<ItemControleValeTransporte>();

	@Id
	@Column(name = "ID_CONTROLE_VALE_TRANSPORTES", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_VALE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets this timestamp when the row is first saved and advances it on each update. An
	 * update that carries an older value than the stored one fails with an optimistic-lock
	 * exception instead of overwriting a concurrent change.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "vlr_passagem", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Vlr Passagem")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Vlr PAssagem", field = "vlrPassagem") })
	public Double getVlrPassagem() {
		return vlrPassagem;
	}

	public void setVlrPassagem(Double vlrPassagem) {
		this.vlrPassagem = vlrPassagem;
	}

	/**
	 * Lazy, so the cost center is loaded on first access, which must happen while the persistence
	 * session is still open; the same holds for the company below.
	 */
	@JoinColumn(name = "id_centro_custo")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@DinamycReportMethods(name = "Centro Custo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Centro Custo", field = "centroCusto.nome") })
	@org.hibernate.annotations.ForeignKey(name = "FK_cont_vale_tran_cen_cust")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@JoinColumn(name = "id_empresa")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_cont_vale_tran_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "periodo")
	@DinamycReportMethods(name = "Periodo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Periodo", field = "periodo") })
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@Column(name = "dias_trabalhados", scale = 0, precision = 0, nullable = false)	
	@DinamycReportMethods(name = "Dias Trabalhados")
	public Double getDiasTrabalhados() {
		return diasTrabalhados;
	}

	public void setDiasTrabalhados(Double diasTrabalhados) {
		this.diasTrabalhados = diasTrabalhados;
	}

	/**
	 * Because of mappedBy, the link is stored by the item's valeTransportes property. An item
	 * added here without that back reference set is stored without a link to this header. Persist,
	 * merge, refresh and remove cascade from the header to each item. No orphan removal is
	 * declared, so taking an item out of the list leaves its row in place.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "valeTransportes", cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH,
			CascadeType.ALL})
	@org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Vales ")
	public List<ItemControleValeTransporte> getItensValeTransportes() {
		return itensValeTransportes;
	}

	/**
	 * The provider calls this when loading to install its own collection; the list passed in is
	 * kept by reference, not copied.
	 */
	public void setItensValeTransportes(List<ItemControleValeTransporte> itensValeTransportes) {
		this.itensValeTransportes = itensValeTransportes;
	}

}
