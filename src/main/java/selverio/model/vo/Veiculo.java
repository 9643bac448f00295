/*
 * Maps a vehicle to the VEICULO table, with all JPA and Hibernate mapping placed on the getters,
 * so the provider reads and writes state through these accessor pairs (property access) rather
 * than through the fields. Each getter can also carry two more annotations: DinamycReportMethods
 * gives the label the property shows under in dynamic reports, and QueryFieldsFinder exposes it,
 * or dotted paths into a related entity, as searchable fields. Links to equipment, manufacturer,
 * company, review day and the lookup tables are lazy many-to-one references. The agregados list is
 * the inverse side of a one-to-many owned by TranspAgregadoVeiculo. Identity for equals and
 * hashCode rests only on the generated id.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * The two unique constraints let no two rows share a plate and let one equipment row back at most
 * one vehicle.
 */
@Entity
@Table(name = "VEICULO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_VEICULO", columnNames = { "PLACA" }),
	@UniqueConstraint(name = "UNQ3_VEICULO", columnNames = { "ID_EQUIPAMENTO" }) })
@QueryClassFinder(name = "Veiculo")
@DinamycReportClass(name = "Veiculo")
public class Veiculo implements Serializable {

	// fields
	private Long identificador;

	private Equipamento equipamento;
	private Fabricante fabricante;
	private DiaRevisao diaRevisao;

	private String placa;
	private String numeroRenavan;
	private String numeroDocumento;
	private String especieTipo;
	private String combustivel;
	private String marcaModelo;
	private String anoFabricacao;
	private String anoModelo;
	private String capPotCil;
	private String categoria;
	private String corPredominante;
	private Short numeroEixos;
	private Date dataCadastro;

	private Empresa empresa;

	private Timestamp dataAtualizacao;

	private Double capVolumetricaTransportada;

	private Double capPesoTransportada;

	private Double peso;

	private TipoVeiculo tipoVeiculo;

	private TipoCarroceriaVeiculo tipoCarroceriaVeiculo;

	private TipoRodadoVeiculo tipoRodadoVeiculo;

	private UnidadeFederativa ufLicenciamento;

	private Long numeroOdometro;

	private List<TranspAgregadoVeiculo> transpAgregadoVeiculo;

	private String lotacao;

	private Double pbt;

	// Defaults to zero in its initializer rather than in the constructor, so the NOT NULL CMT
	// column has a value even if no setter is called.
	private Double cmt = 0.0;

	private String chassi;

	// Zeroes the numeric properties so that the NOT NULL columns NUMERO_ODOMETRO and NUMERO_EIXOS
	// have values on insert. The agregados list starts empty rather than null, so children can be
	// added at once. The String columns marked nullable=false stay null until set, so persisting
	// without them hits their NOT NULL constraints.
	public Veiculo() {
		this.numeroOdometro = 0L;
		this.pbt = 0.0;
		this.peso = 0.0;
		this.capPesoTransportada = 0.0;
		this.capVolumetricaTransportada = 0.0;
		this.numeroEixos = (short) 0;
		this.transpAgregadoVeiculo = new ArrayList<TranspAgregadoVeiculo>();
	}

	// Null until the entity is persisted, when a value is drawn through the generator named
	// "sequence", which is tied to the database sequence GEN_VEICULO.
	@Id
	@Column(name = "ID_VEICULO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_VEICULO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Veiculo")
	public Long getIdentificador() {
		return this.identificador;
	}

	// Saving or deleting a vehicle cascades to its equipment, so deleting a vehicle also deletes
	// the linked equipment row. The finder exposes both the equipment id and its code as search
	// fields through dotted paths.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Equipamento.class)
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.SAVE_UPDATE, CascadeType.ALL })
	@JoinColumn(name = "ID_EQUIPAMENTO")
	@DinamycReportMethods(name = "Equipamento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "equipamento.identificador", name = "Identificador Equipamento"),
		@QueryFieldFinder(field = "equipamento.codigo", name = "Cod. Equipamento") })
	@ForeignKey(name = "FK_VEICULO_EQUIPAMENTO")
	public Equipamento getEquipamento() {
		return this.equipamento;
	}

	// Optional and without cascade, so a manufacturer must already exist before it is linked.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Fabricante.class)
	@JoinColumn(name = "ID_FABRICANTE")
	@DinamycReportMethods(name = "Fabricante")
	@ForeignKey(name = "FK_VEICULO_FABRICANTE")
	public Fabricante getFabricante() {
		return this.fabricante;
	}

	// The finder length of 7 matches the column length, and the UNQ1 constraint applies to this
	// column. This value is also what toString returns.
	@Column(name = "PLACA", length = 7, nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "placa", name = "Placa", length = 7) })
	@DinamycReportMethods(name = "Placa")
	public String getPlaca() {
		return this.placa;
	}

	@Column(name = "NUMERO_RENAVAN", nullable = false, length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroRenavan", name = "Número Renavan") })
	@DinamycReportMethods(name = "Numero Renavan")
	public String getNumeroRenavan() {
		return this.numeroRenavan;
	}

	@Column(name = "NUMERO_DOCUMENTO", nullable = false, length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "numeroDocumento", name = "Número Documento") })
	@DinamycReportMethods(name = "Numero Documento")
	public String getNumeroDocumento() {
		return this.numeroDocumento;
	}

	@Column(name = "ESPECIE_TIPO", nullable = false, length = 30)
	@DinamycReportMethods(name = "Tipo Especie")
	public String getEspecieTipo() {
		return this.especieTipo;
	}

	@Column(name = "COMBUSTIVEL", nullable = false, length = 20)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "combustivel", name = "Combustível") })
	@DinamycReportMethods(name = "Combustivel")
	public String getCombustivel() {
		return this.combustivel;
	}

	@Column(name = "MARCA_MODELO", nullable = false, length = 30)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "marcaModelo", name = "Marca Modelo") })
	@DinamycReportMethods(name = "Marca Modelo")
	public String getMarcaModelo() {
		return this.marcaModelo;
	}

	// Both year properties are 4-character strings, so database ordering and comparison on them is
	// textual, not numeric.
	@Column(name = "ANO_FABRICACAO", nullable = false, length = 4)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "anoFabricacao", name = "Ano Fabricação") })
	@DinamycReportMethods(name = "Ano Fabricacao")
	public String getAnoFabricacao() {
		return this.anoFabricacao;
	}

	@Column(name = "ANO_MODELO", nullable = false, length = 4)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "anoModelo", name = "Ano Modelo") })
	@DinamycReportMethods(name = "Ano Modelo")
	public String getAnoModelo() {
		return this.anoModelo;
	}

	@Column(name = "CAP_POT_CIL", nullable = false, length = 20)
	@DinamycReportMethods(name = "Cap. Pot. Cil.")
	public String getCapPotCil() {
		return this.capPotCil;
	}

	@Column(name = "CATEGORIA", nullable = false, length = 20)
	@DinamycReportMethods(name = "Categoria")
	public String getCategoria() {
		return this.categoria;
	}

	@Column(name = "COR_PREDOMINANTE", nullable = false, length = 20)
	@DinamycReportMethods(name = "Cor Predominante")
	public String getCorPredominante() {
		return this.corPredominante;
	}

	@Column(name = "NUMERO_EIXOS", nullable = false)
	@DinamycReportMethods(name = "Numero Eixos")
	public Short getNumeroEixos() {
		return this.numeroEixos;
	}

	// TemporalType.DATE stores only the calendar date, so any time of day set on the Date is lost
	// on the round trip.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return this.dataCadastro;
	}

	// Required, and without cascade: the company must already be persistent, or Hibernate rejects
	// the transient reference at flush.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_VEICULO_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}

	// The optimistic-lock version. Hibernate stamps it on each insert and update and checks it in
	// the WHERE clause of updates, so an update that races another write of the same row fails
	// instead of overwriting it.
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return this.dataAtualizacao;
	}

	// Changing the id of an instance already in a hash-based collection changes its hashCode and
	// equality.
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setEquipamento(Equipamento equipamento) {
		this.equipamento = equipamento;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public void setNumeroRenavan(String numeroRenavan) {
		this.numeroRenavan = numeroRenavan;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public void setEspecieTipo(String especieTipo) {
		this.especieTipo = especieTipo;
	}

	public void setCombustivel(String combustivel) {
		this.combustivel = combustivel;
	}

	public void setMarcaModelo(String marcaModelo) {
		this.marcaModelo = marcaModelo;
	}

	public void setAnoFabricacao(String anoFabricacao) {
		this.anoFabricacao = anoFabricacao;
	}

	public void setAnoModelo(String anoModelo) {
		this.anoModelo = anoModelo;
	}

	public void setCapPotCil(String capPotCil) {
		this.capPotCil = capPotCil;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public void setCorPredominante(String corPredominante) {
		this.corPredominante = corPredominante;
	}

	public void setNumeroEixos(Short numeroEixos) {
		this.numeroEixos = numeroEixos;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	// Returns the plate alone, so this yields null until setPlaca has been called.
	public String toString() {
		return this.placa;
	}

	// Instances are equal when their ids are equal. The instanceof check also accepts subclasses
	// such as Hibernate proxies, and going through getIdentificador rather than the field lets a
	// proxy supply its id. EqualsBuilder treats two nulls as equal, so any two unsaved vehicles
	// compare equal.
	public boolean equals(Object other) {
		if (!(other instanceof Veiculo))
			return false;
		Veiculo castOther = (Veiculo) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// Built from the id alone to stay consistent with equals. An unsaved instance therefore hashes
	// to one value before the id is generated and another after.
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// Optional lazy link with no cascade.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_DIA_REVISAO")
	@DinamycReportMethods(name = "Dia Revisao")
	@ForeignKey(name = "FK_VEICULO_DIA_REV")
	public DiaRevisao getDiaRevisao() {
		return diaRevisao;
	}

	public void setDiaRevisao(DiaRevisao diaRevisao) {
		this.diaRevisao = diaRevisao;
	}

	// The precision and scale settings only affect generated schema; at runtime the value is
	// handled as a Double.
	@Column(name = "cap_volumetrica_transp", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Cap. Volumetrica Transp.")
	public Double getCapVolumetricaTransportada() {
		return capVolumetricaTransportada;
	}

	public void setCapVolumetricaTransportada(Double capVolumetricaTransportada) {
		this.capVolumetricaTransportada = capVolumetricaTransportada;
	}

	@Column(name = "PESO", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Peso")
	public Double getPeso() {
		return peso;
	}

	public void setPeso(Double peso) {
		this.peso = peso;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_veic")
	@DinamycReportMethods(name = "Tipo Veiculo")
	@ForeignKey(name = "FK_VEICULO_TIP_VEI")
	public TipoVeiculo getTipoVeiculo() {
		return tipoVeiculo;
	}

	public void setTipoVeiculo(TipoVeiculo tipoVeiculo) {
		this.tipoVeiculo = tipoVeiculo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_carroceria_veic")
	@DinamycReportMethods(name = "Tipo Carroceria Veiculo")
	@ForeignKey(name = "FK_VEICULO_TIPO_CARROCERIA_VEIC")
	public TipoCarroceriaVeiculo getTipoCarroceriaVeiculo() {
		return tipoCarroceriaVeiculo;
	}

	public void setTipoCarroceriaVeiculo(TipoCarroceriaVeiculo tipoCarroceriaVeiculo) {
		this.tipoCarroceriaVeiculo = tipoCarroceriaVeiculo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_rodado_veic")
	@DinamycReportMethods(name = "Tipo Rodado Veiculo")
	@ForeignKey(name = "FK_VEICULO_TIPO_RODADO_VEICULO")
	public TipoRodadoVeiculo getTipoRodadoVeiculo() {
		return tipoRodadoVeiculo;
	}

	public void setTipoRodadoVeiculo(TipoRodadoVeiculo tipoRodadoVeiculo) {
		this.tipoRodadoVeiculo = tipoRodadoVeiculo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_uf_licenciamento")
	@DinamycReportMethods(name = "UF licenciamento")
	@ForeignKey(name = "FK_VEICULO_UF")
	public UnidadeFederativa getUfLicenciamento() {
		return ufLicenciamento;
	}

	public void setUfLicenciamento(UnidadeFederativa ufLicenciamento) {
		this.ufLicenciamento = ufLicenciamento;
	}

	// This property has no DinamycReportMethods annotation, so, unlike its neighbours, it does not
	// get a dynamic-report label.
	@Column(name = "cap_peso_transportada", scale = 15, precision = 4)
	public Double getCapPesoTransportada() {
		return capPesoTransportada;
	}

	public void setCapPesoTransportada(Double capPesoTransportada) {
		this.capPesoTransportada = capPesoTransportada;
	}

	// Required column, defaulted to 0 by the constructor.
	@Column(name = "NUMERO_ODOMETRO", nullable = false)
	@DinamycReportMethods(name = "Numero Casas Odometro")
	public Long getNumeroOdometro() {
		return numeroOdometro;
	}

	public void setNumeroOdometro(Long numeroOdometro) {
		this.numeroOdometro = numeroOdometro;
	}

	// Inverse side: the foreign key is written from each child's veiculo property, so a child must
	// point back to this vehicle for the link to be stored. With ALL and DELETE_ORPHAN, saving the
	// vehicle saves its children, and removing an element from this list deletes that row on
	// flush.
	@OneToMany(mappedBy = "veiculo")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Agregados")
	public List<TranspAgregadoVeiculo> getTranspAgregadoVeiculo() {
		return transpAgregadoVeiculo;
	}

	// For a managed instance, Hibernate tracks the collection it loaded in order to remove
	// orphans. Replacing that collection with a new list, rather than changing its contents, can
	// make the flush fail.
	public void setTranspAgregadoVeiculo(List<TranspAgregadoVeiculo> transpAgregadoVeiculo) {
		this.transpAgregadoVeiculo = transpAgregadoVeiculo;
	}
	
	@Column(name = "LOTACAO", length = 150)
	@DinamycReportMethods(name = "Lotacao")
	public String getLotacao() {
		return lotacao;
	}
	
	public void setLotacao(String lotacao) {
		this.lotacao = lotacao;
	}
	
	// Nullable column, defaulted to 0.0 by the constructor.
	@Column(name = "PBT", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Peso Bruto Total")
	public Double getPbt() {
		return pbt;
	}
	
	public void setPbt(Double pbt) {
		this.pbt = pbt;
	}

	// Unlike the other decimal columns, this one is NOT NULL, which the 0.0 field default
	// satisfies unless a caller passes null here.
	@Column(name = "CMT", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Capacidade Maxima Total")
	public Double getCmt() {
		return cmt;
	}

	public void setCmt(Double cmt) {
		this.cmt = cmt;
	}

	// Optional, up to 50 characters, and not covered by any unique constraint.
	@Column(name = "CHASSI", length = 50)
	@DinamycReportMethods(name = "Chassi")
	public String getChassi() {
		return chassi;
	}

	public void setChassi(String chassi) {
		this.chassi = chassi;
	}

}
