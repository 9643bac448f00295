/*
 * Maps the PESSOA table with property access, since the JPA annotations sit on the getters. A
 * person carries a required main address and complement, both fetched in the same query and
 * cascaded on save. It also carries a lazily loaded billing address, bank accounts, collection
 * portfolio, financial data and contas record. The ativo flag is mirrored into the complement:
 * setAtivo and setComplemento each copy it across, so the two agree whatever order they are called
 * in. Identity rests only on the generated identificador, and the version timestamp guards
 * concurrent updates.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

import javax.persistence.JoinTable;
@Entity
@Table(name = "PESSOA")
@QueryClassFinder(name = "Pessoa")
@DinamycReportClass(name = "Pessoa")
public class Pessoa implements Serializable {

    /**
     * Starts at 1 and is stored in the not-null ativo column; the finder label reads 1 as yes and
     * 0 as no.
     */
    private Short ativo = 1;
    private Long identificador;
    private String nome;
    private String nomeFantasia;
    private String pessoaContato;
    /**
     * Required: the ID_ENDERECO join column is not-null, so a person needs an address before it is
     * flushed.
     */
    private Endereco endereco;
    private Complemento complemento;
    private Timestamp dataAtualizacao;
    /**
     * Set to the moment of construction so the not-null DATA_CADASTRO column is filled for new
     * records; a loaded entity receives the stored value through the setter instead, and only the
     * day survives since the column is TemporalType.DATE.
     */
    private Date dataCadastro = new Date();
    private GrupoPessoas grupoPessoas;
    private Date dataInicioRelacionamento;
    private Endereco enderecoCobranca;
    private String observacao;
    private List<ContaSalarioColaborador> contaSalarioColaborador = new ArrayList<ContaSalarioColaborador>();
    private List<ContaSalarioColaborador> contasBancarias = new ArrayList<ContaSalarioColaborador>();
    private CarteiraCobranca carteiraCobranca;
    private Double distanciaKm = 0.0;
    private Double longitude;
    /**
     * Latitude is mapped not-null, so the 0.0 default lets a person without coordinates be
     * inserted; distanciaKm starts at 0.0 in the same way.
     */
    private Double latitude = 0.0;

    public Pessoa() {
        // Longitude gets the same 0.0 start as latitude, set in the constructor instead of in an
        // initializer.
        longitude = 0.0;
    }

    @Id
    @Column(name = "ID_PESSOA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PESSOA")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Pessoa")
    public Long getIdentificador() {
        return identificador;
    }

    @Column(name = "NOME", length = 60, nullable = false)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "nome", name = "Nome") })
    @DinamycReportMethods(name = "Nome")
    public String getNome() {
        return nome;
    }

    @Column(name = "NOME_FANTASIA", length = 60)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "nomeFantasia", name = "Nome Fantasia") })
    @DinamycReportMethods(name = "Nome Fantasia")
    public String getNomeFantasia() {
        return nomeFantasia;
    }

    @Column(name = "PESSOA_CONTATO", length = 60, nullable = true)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "pessoaContato", name = "Contato") })
    @DinamycReportMethods(name = "Contato")
    public String getPessoaContato() {
        return pessoaContato;
    }

    /**
     * Cascade saves, merges and deletes the address together with the person, and FetchMode.JOIN
     * loads it in the same query as the person. The finder entries expose the address parts down
     * to the UF abbreviation of its city.
     */
    @ManyToOne(targetEntity = Endereco.class, fetch = FetchType.EAGER)
    @Cascade(value = { CascadeType.ALL, CascadeType.MERGE, CascadeType.SAVE_UPDATE })
    @JoinColumn(name = "ID_ENDERECO", nullable = false)
    @Fetch(value = FetchMode.JOIN)
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "endereco.logradouro", name = "Logradouro"),
            @QueryFieldFinder(field = "endereco.cep", name = "CEP"),
            @QueryFieldFinder(field = "endereco.cidade.uf.sigla", name = "UF"),
            @QueryFieldFinder(field = "endereco.cidade.descricao", name = "Cidade"),
            @QueryFieldFinder(field = "endereco.bairro", name = "Bairro"),
            @QueryFieldFinder(field = "endereco.complemento", name = "Complemento"),
            @QueryFieldFinder(field = "endereco.numero", name = "Número"),
            @QueryFieldFinder(field = "endereco.identificador", name = "Id. Endereço") })
    @DinamycReportMethods(name = "Endereco")
    @ForeignKey(name = "FK_PESSOA_ENDERECO")
    public Endereco getEndereco() {
        return endereco;
    }

    /**
     * Also required and cascaded with the person; setComplemento keeps the complement's ativo flag
     * equal to this entity's.
     */
    @ManyToOne(targetEntity = Complemento.class, fetch = FetchType.EAGER)
    @Cascade(value = CascadeType.ALL)
    @JoinColumn(name = "id_complemento", nullable = false)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "complemento.cnpj", name = "CNPJ"),
        @QueryFieldFinder(field = "complemento.dataNascimento", name = "Data Nascimento"),
        @QueryFieldFinder(field = "complemento.inscEst", name = "Inscrição Estadual") })
    @DinamycReportMethods(name = "Complemento")
    @Fetch(value = FetchMode.JOIN)
    @ForeignKey(name = "FK_PESSOA_COMPLEMENTO")
    public Complemento getComplemento() {
        return complemento;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setEndereco(Endereco endereco) {
        this.endereco = endereco;
    }

    public void setNomeFantasia(String nomeFantasia) {
        this.nomeFantasia = nomeFantasia;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setComplemento(Complemento complemento) {
        this.complemento = complemento;
        // Hibernate calls the setters when loading, so this sync also runs on load: if setAtivo
        // runs first while complemento is still null, only the field is set and this call then
        // copies it; if this call runs first it copies the default 1, and setAtivo later
        // overwrites it with the loaded value.
        if (complemento != null)
            this.getComplemento().setAtivo(this.ativo);
    }

    public void setPessoaContato(String pessoaContato) {
        this.pessoaContato = pessoaContato;
    }

    @Override
    public String toString() {
        // Returns nome alone, so it is null until a name is set.
        return nome;
    }

    public boolean equals(final Object other) {
        if (!(other instanceof Pessoa)) {
            return false;
        }
        Pessoa castOther = (Pessoa) other;
        // Equality by identificador only; two unsaved persons, both with null ids, compare equal
        // to each other.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public int hashCode() {
        // With HashCodeBuilder's defaults a null identificador hashes to 17 * 37 = 629, so the
        // value shifts once the id is assigned.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Managed by Hibernate for optimistic locking and refreshed on each update; an update made
     * from an older copy fails.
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

    @Column(name = "ativo", nullable = false)
    @DinamycReportMethods(name = "Ativo")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "ativo", name = "Ativo (1-Sim 0-Não)") })
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        // Pushes the new value into the complement before storing it here, so a complement set
        // earlier takes the change too; with no complement only this field changes.
        if (complemento != null)
            this.getComplemento().setAtivo(ativo);
        this.ativo = ativo;
    }

    @Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(value = TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @ManyToOne
    @JoinColumn(name = "id_grupo_pessoas", nullable = true)
    @DinamycReportMethods(name = "Grupo Pessoas")
    @ForeignKey(name = "FK_PESSOA_GRUPO_PESSOAS")
    public GrupoPessoas getGrupoPessoas() {
        return grupoPessoas;
    }

    public void setGrupoPessoas(GrupoPessoas grupoPessoas) {
        this.grupoPessoas = grupoPessoas;
    }

    @Temporal(value = TemporalType.DATE)
    @Column(name = "DATA_INICIO_RELACIONAMENTO")
    @DinamycReportMethods(name = "Data Inicio Relacionamento")
    public Date getDataInicioRelacionamento() {
        return dataInicioRelacionamento;
    }

    public void setDataInicioRelacionamento(Date dataInicioRelacionamento) {
        this.dataInicioRelacionamento = dataInicioRelacionamento;
    }

    /**
     * Lazy and optional, unlike endereco, but still cascaded, so a billing address set here is
     * saved and deleted with the person.
     */
    @ManyToOne(targetEntity = Endereco.class, fetch = FetchType.LAZY)
    @Cascade(value = CascadeType.ALL)
    @JoinColumn(name = "ID_ENDERECO_COBRANCA")
    @DinamycReportMethods(name = "Endereço Cobrança")
    @ForeignKey(name = "FK_PESSOA_ENDERECO_COBRANCA")
    public Endereco getEnderecoCobranca() {
        return enderecoCobranca;
    }

    public void setEnderecoCobranca(Endereco enderecoCobranca) {
        this.enderecoCobranca = enderecoCobranca;
    }

    @Column(name = "Observacao", length = 8000)
    @DinamycReportMethods(name = "Observacao")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Read-only from this side: ContaSalarioColaborador.pessoa holds the link, so adding to or
     * removing from this list alone writes nothing.
     */
    @OneToMany(mappedBy = "pessoa", fetch = FetchType.LAZY, targetEntity = ContaSalarioColaborador.class)
    @DinamycReportMethods(name = "Contas Bancarias")
    public List<ContaSalarioColaborador> getContaSalarioColaborador() {
        return contaSalarioColaborador;
    }

    public void setContaSalarioColaborador(List<ContaSalarioColaborador> contaSalarioColaborador) {
        this.contaSalarioColaborador = contaSalarioColaborador;
    }

    /**
     * The same accounts under the name the payroll listings and CNAB queries join on; read through
     * the same pessoa link, so it adds no column.
     */
    @OneToMany(mappedBy = "pessoa", fetch = FetchType.LAZY, targetEntity = ContaSalarioColaborador.class)
    public List<ContaSalarioColaborador> getContasBancarias() {
        return contasBancarias;
    }

    public void setContasBancarias(List<ContaSalarioColaborador> contasBancarias) {
        this.contasBancarias = contasBancarias;
    }

    /**
     * Lazy and not cascaded, so the portfolio must already be persisted when the person is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA", nullable = true)
    @DinamycReportMethods(name = "Carteira Cobranca")
    @ForeignKey(name = "FK_PESSOA_CART_COBRANCA")
    public CarteiraCobranca getCarteiraCobranca() {
        return carteiraCobranca;
    }

    public void setCarteiraCobranca(CarteiraCobranca carteiraCobranca) {
        this.carteiraCobranca = carteiraCobranca;
    }

    public void setLongitude(final Double longitude) {
        this.longitude = longitude;
    }

    @Column(name = "longitude", scale = 15, precision = 7)
    @DinamycReportMethods(name = "Longitude")
    public Double getLongitude() {
        return longitude;
    }

    public void setLatitude(final Double latitude) {
        this.latitude = latitude;
    }

    @Column(name = "distancia_km", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Distância em KM")
    public Double getDistanciaKm() {
        return distanciaKm;
    }

    public void setDistanciaKm(Double distanciaKm) {
        this.distanciaKm = distanciaKm;
    }

    @Column(name = "latitude", scale = 15, precision = 7, nullable = false)
    @DinamycReportMethods(name = "Latitude")
    public Double getLatitude() {
        return latitude;
    }

	private PessoaDadosFinanceiros pessoaDadosFinanceiros;

	/**
	 * Lazy and not cascaded, so the financial data must be saved separately before it is linked
	 * here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_DADOS_FINANCEIROS")
	@ForeignKey(name = "FK_PESSOA_PESSOA_DADOS_FINANCE")
	@DinamycReportMethods(name = "Pessoa Dados Financeiros")
	public PessoaDadosFinanceiros getPessoaDadosFinanceiros() {
		return pessoaDadosFinanceiros;
	}

	public void setPessoaDadosFinanceiros(PessoaDadosFinanceiros pessoaDadosFinanceiros) {
		this.pessoaDadosFinanceiros = pessoaDadosFinanceiros;
	}

	private ContasPessoa contasPessoa;

	/**
	 * Unlike pessoaDadosFinanceiros, this link cascades every operation, so the contas record is
	 * saved and deleted together with the person.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Cascade(value = CascadeType.ALL)
	@JoinColumn(name = "ID_CONTAS_PESSOA")
	@ForeignKey(name = "FK_PESSOA_CONTAS_PESSOA")
	@DinamycReportMethods(name = "Contas Pessoa")
	public ContasPessoa getContasPessoa() {
		return contasPessoa;
	}

	public void setContasPessoa(ContasPessoa contasPessoa) {
		this.contasPessoa = contasPessoa;
	}
}
