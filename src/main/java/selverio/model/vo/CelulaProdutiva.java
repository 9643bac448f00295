/*
 * Maps a productive cell: a unit with a description, optional company and cost centre, an hourly
 * cost, an active flag and two child collections, its equipment links and its stock-centre links.
 * Both collections are the inverse side of a celulaProdutiva reference in the child class and
 * cascade all operations with orphan removal, so saving or deleting a cell saves or deletes its
 * links, and removing a link from a list deletes its row. The data_atualizacao timestamp is the
 * version used for optimistic locking. Equality and hash follow identificador, and the constructor
 * seeds defaults that the non-null cost column relies on.
 */
package selverio.model.vo;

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

@Entity
@Table(name = "celula_produtiva", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CELULA_PRODUTIVA_DESCRICAO", columnNames = { "DESCRICAO" }) })
@DinamycReportClass(name = "Célula Produtiva")
public class CelulaProdutiva implements Serializable {

	private Long identificador;
	private String descricao;
	private CentroCusto centroCusto;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private List<CelulaProdutivaEquipamento> equipamentos = new ArrayList<CelulaProdutivaEquipamento>();
	private Double valorCustoHora;
	private Short ativo;
	private List<CelulaProdCentroEstoque> centroEstoque = new ArrayList<CelulaProdCentroEstoque>();

	// New cells start active (1) with a cost of 0.0, so an instance saved without setting the cost
	// still satisfies the non-null valor_custo_hora column.
	public CelulaProdutiva() {
		ativo = 1;
		valorCustoHora = 0.0;
	}

	// The key is taken from the sequence GEN_celula_produtiva when the cell is persisted.
	@Id
	@Column(name = "ID_celula_produtiva", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_celula_produtiva")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// Up to 100 characters and unique across the table through UNQ1_CELULA_PRODUTIVA_DESCRICAO, so
	// the database rejects a second cell with the same text.
	@Column(name = "descricao", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro de Custo")
	@ForeignKey(name = "FK_celula_prod_cen_custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_celula_prod_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// TemporalType.DATE keeps only the calendar date, so any time of day in dataCadastro is
	// dropped on save.
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// As the @Version property, the provider sets this timestamp on insert and on each update and
	// checks it in the update's where clause; an update from a stale copy whose timestamp no
	// longer matches fails instead of overwriting newer data.
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Joins the key and description: key 7 with description Corte gives "7 - Corte", and an
	// unsaved cell gives "null - Corte".
	@Override
	public String toString() {
		return this.getIdentificador() + " - " + this.descricao;
	}

	// instanceof rejects null and other types before the cast; the other side is read through its
	// getter, which also works on a lazy proxy.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof CelulaProdutiva))
			return false;
		CelulaProdutiva castOther = (CelulaProdutiva) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "valor_custo_hora", precision = 4, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Custo Hora")
	public Double getValorCustoHora() {
		return valorCustoHora;
	}

	public void setValorCustoHora(Double valorCustoHora) {
		this.valorCustoHora = valorCustoHora;
	}

	// The column itself is nullable; new instances still get 1 from the constructor.
	@DinamycReportMethods(name = "Ativo(0-Não/1-Sim)")
	@Column(name = "ATIVO")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	// Removing a link from this list deletes its row on flush through orphan removal; because this
	// side is inverse, a new link must also have celulaProdutiva set to this cell to get its
	// foreign key.
	@OneToMany(mappedBy = "celulaProdutiva")
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Centro Estoque")
	public List<CelulaProdCentroEstoque> getCentroEstoque() {
		return centroEstoque;
	}

	// With orphan removal, Hibernate tracks the list instance it loaded, so on a loaded cell the
	// contents of the list should be changed in place; swapping in a new list can raise an error
	// at flush.
	public void setCentroEstoque(List<CelulaProdCentroEstoque> centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	// Loaded lazily by a separate select on first access, so iterating it needs an open session.
	@OneToMany(mappedBy = "celulaProdutiva", fetch = FetchType.LAZY, cascade = javax.persistence.CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Equipamentos")
	public List<CelulaProdutivaEquipamento> getEquipamentos() {
		return equipamentos;
	}

	public void setEquipamentos(List<CelulaProdutivaEquipamento> equipamentos) {
		this.equipamentos = equipamentos;
	}

}
