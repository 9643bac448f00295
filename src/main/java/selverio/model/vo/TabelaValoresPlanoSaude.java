/*
 * Maps table TABELA_VALORES_PLANO_SAUDE, tying a lazily loaded CadastroPlanoSaude to a list of
 * ItemValoresPlanoSaude linked through join table TAB_VALORES_PLANO_SAUDE_ITEM. The items are not
 * cascaded, so callers persist them and this entity stores only the links. The mapping annotations
 * on the getters give property access; DATA_ATUALIZACAO is the optimistic-lock version, and
 * identificador drives equality.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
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
 * JPA entity for table TABELA_VALORES_PLANO_SAUDE.
 */
@Entity
@Table(name = "TABELA_VALORES_PLANO_SAUDE")
@QueryClassFinder(name = "Tabela Valores Plano Saude")
@DinamycReportClass(name = "Tabela Valores Plano Saude")
public class TabelaValoresPlanoSaude implements Serializable {

	private Long identificador;
	private CadastroPlanoSaude cadastroPlanoSaude;
	/**
	 * Starts empty so callers can add items to a new instance without a null check.
	 */
	private List<ItemValoresPlanoSaude> itensValores = new ArrayList<ItemValoresPlanoSaude>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_TABELA_VALORES_PLANO_SAUDE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TABELA_VALORES_PLANO_SAUDE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Foreign key ID_CADASTRO_PLANO_SAUDE; lazy, so the getter may return a proxy that needs an
	 * open session to initialise.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CADASTRO_PLANO_SAUDE")
	@ForeignKey(name = "FK_TAB_VAL_PLA_SAU_CAD_PLA_SAU")
	@DinamycReportMethods(name = "Cadastro Plano Saude")
	public CadastroPlanoSaude getCadastroPlanoSaude() {
		return cadastroPlanoSaude;
	}

	public void setCadastroPlanoSaude(CadastroPlanoSaude cadastroPlanoSaude) {
		this.cadastroPlanoSaude = cadastroPlanoSaude;
	}

	/**
	 * One-way link through the join table with no cascade: saving this entity writes only the link
	 * rows, so each ItemValoresPlanoSaude must already be persisted or be saved separately.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "TAB_VALORES_PLANO_SAUDE_ITEM", joinColumns = {@JoinColumn(name = "ID_TABELA_VALORES_PLANO_SAUDE")}, inverseJoinColumns = {@JoinColumn(name = "ID_ITEM_VALORES_PLANO_SAUDE")})
	@ForeignKey(name = "FK_TAB_VALOR_PLANO_SAUDE_ITEM_1", inverseName = "FK_TAB_VALOR_PLANO_SAUDE_ITEM_2")
	@DinamycReportMethods(name = "Itens Valores")
	public List<ItemValoresPlanoSaude> getItensValores() {
		return itensValores;
	}

	public void setItensValores(List<ItemValoresPlanoSaude> itensValores) {
		this.itensValores = itensValores;
	}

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
		// The same reference is equal even while identificador is null, so an unsaved instance
		// equals itself.
		if (this == other) {
			return true;
		}
		if (!(other instanceof TabelaValoresPlanoSaude)) {
			return false;
		}
		TabelaValoresPlanoSaude castOther = (TabelaValoresPlanoSaude) other;
		// When the other id is null the result is false; otherwise EqualsBuilder compares the ids,
		// so two distinct unsaved instances never match.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Only the id feeds the hash, so it changes when the sequence assigns the id; every null
		// id gives the same fixed value.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf prints a null id as "null"; id 8 prints "8".
		return String.valueOf(getIdentificador());
	}
}
