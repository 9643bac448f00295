/*
 * Maps one row of MANIFESTO_CTE to a JPA entity whose mapping annotations sit on the getters, so
 * the persistence provider reads and writes its state through these getter and setter pairs. A
 * manifesto points to one ConjuntoTransportador and one Empresa by foreign key, and holds two
 * money totals that start at zero. It links to many Cte rows through the MANIFESTO_CTE_CTE join
 * table. equals and hashCode both key on the generated Long identifier once it exists.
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
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MANIFESTO_CTE")
@QueryClassFinder(name = "Manifesto CTe")
@DinamycReportClass(name = "Manifesto CTe")
public class ManifestoCte implements Serializable {

	/**
	 * Null until the provider assigns it from the GEN_MANIFESTO_CTE sequence on persist; equals
	 * and hashCode depend on it.
	 */
	private Long identificador;
	private Timestamp dataPrevisaoSaida;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private ConjuntoTransportador conjuntoTransportador;
	/**
	 * Both totals start at zero, so a new manifesto can be saved without setting them even though
	 * their columns are declared not nullable.
	 */
	private Double valorTotalFrete = 0.00;
	private Double valorTotalNotas = 0.00;
	private Empresa empresa;
	/**
	 * Starts empty rather than null, so callers can add to getCte() before the first save; setCte
	 * replaces the list reference itself.
	 */
	private List<Cte> cte = new ArrayList<Cte>();

	public ManifestoCte() {

	}

	@Id
	@Column(name = "ID_MANIFESTO_CTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MANIFESTO_CTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Manifesto CTe")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DATA_PREVISAO_SAIDA")
	@DinamycReportMethods(name = "Data Previsão Saída")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevisaoSaida", name = "Data de Previsao Saida") })
	public Timestamp getDataPrevisaoSaida() {
		return dataPrevisaoSaida;
	}

	public void setDataPrevisaoSaida(Timestamp dataPrevisaoSaida) {
		this.dataPrevisaoSaida = dataPrevisaoSaida;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;

	}

	/**
	 * This is the version attribute, so the persistence provider sets this timestamp itself on
	 * each update and compares it for optimistic locking; application code should not rely on its
	 * own value surviving an update.
	 */
	@Column(name = "DATA_ATUALIZACAO")
	@Version
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;

	}

	/**
	 * The dotted field paths below walk from this manifesto into the transport set, its motorista
	 * and that motorista's pessoa; they are plain strings, so renaming any of those properties
	 * means editing them here too.
	 */
	@ManyToOne(targetEntity = ConjuntoTransportador.class)
	@JoinColumn(name = "ID_CONJUNTO_TRANSPORTADOR")
	@DinamycReportMethods(name = "Conjunto Transportador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "conjuntoTransportador.identificador", name = "Identificador Conjunto Transp."),
			@QueryFieldFinder(field = "conjuntoTransportador.motorista.identificador", name = "Identificador Motorista"),
			@QueryFieldFinder(field = "conjuntoTransportador.motorista.pessoa.identificador", name = "Identificador Pessoa Motorista"),
			@QueryFieldFinder(field = "conjuntoTransportador.motorista.pessoa.nome", name = "Motorista") })
	@ForeignKey(name = "FK_MANIFESTO_CTE_CONJ_TRANS")
	public ConjuntoTransportador getConjuntoTransportador() {
		return conjuntoTransportador;
	}

	public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
		this.conjuntoTransportador = conjuntoTransportador;
	}

	@Column(name = "VALOR_TOTAL_FRETE", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total Frete")
	public Double getValorTotalFrete() {
		return valorTotalFrete;
	}

	public void setValorTotalFrete(Double valorTotalFrete) {
		this.valorTotalFrete = valorTotalFrete;
	}

	@Column(name = "VALOR_TOTAL_NOTAS", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total Notas")
	public Double getValorTotalNotas() {
		return valorTotalNotas;
	}

	public void setValorTotalNotas(Double valorTotalNotas) {
		this.valorTotalNotas = valorTotalNotas;
	}

	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_MANIFESTO_CTE_EMPR")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Only merge is cascaded, so merging a manifesto also merges its Cte entries, while persist
	 * and remove do not reach them. The unique constraint keeps the same Cte from being linked
	 * twice to one manifesto, and FetchMode.SELECT loads the list with its own query rather than a
	 * join.
	 */
	@OneToMany(targetEntity = Cte.class, cascade = CascadeType.MERGE)
	@Fetch(FetchMode.SELECT)
	@JoinTable(name = "MANIFESTO_CTE_CTE",
			joinColumns = @JoinColumn(name = "ID_MANIFESTO_CTE"),
			inverseJoinColumns = @JoinColumn(name = "ID_CTE"),
			uniqueConstraints = @UniqueConstraint(name = "UNQ1_MANIFESTO_CTE_CTE", columnNames = { "ID_CTE", "ID_MANIFESTO_CTE" }))
	@ForeignKey(name="FK_MANIFESTO_CTE_CTE_MANIFESTO", inverseName="FK_MANIFESTO_CTE_CTE_CTE")
	@DinamycReportMethods(name = "CTe")
	public List<Cte> getCte() {
		return cte;
	}

	public void setCte(List<Cte> cte) {
		this.cte = cte;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Rejects null as well as every other type, because instanceof is false for null.
		if (!(obj instanceof ManifestoCte))
		{
			return false;
		}

		ManifestoCte vo = (ManifestoCte) obj;

		// When both sides have an identifier, equality is identifier equality; for example, two
		// separately loaded copies with id 7 are equal.
		if (getIdentificador() != null && vo.getIdentificador() != null)
		{
			return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
		}
		else
		{
			// Otherwise Object identity decides, so an unsaved instance equals only itself.
			return super.equals(obj);
		}
	}

	@Override
	public int hashCode()
	{
		// Hashes the identifier alone, so every instance without one gets the same hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
